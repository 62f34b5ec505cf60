/*
 * Carries a token with its numeric id and client id. Gson's SerializedName maps the JSON field
 * names, and the class is Serializable for Java serialization.
 */
package com.yd.android.common.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenInfo implements Serializable {

  @SerializedName("new_id")
  private long newId;
  @SerializedName("token")
  private String token;
  @SerializedName("client_id")
  private String clientId;

  public TokenInfo(long newId, String token) {
    this.newId = newId;
    this.token = token;
  }

  /**
   * The constructor does not set clientId, so it stays null unless deserialization fills it.
   */
  public String getClientId() {
    return clientId;
  }
  
  public long getNewId() {
    return newId;
  }

  public String getToken() {
    return token;
  }

}
