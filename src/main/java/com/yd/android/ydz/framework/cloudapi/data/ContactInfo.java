/*
 * Serializable Gson model of contact details: contact name, phone, email and the value from
 * security_number. The getters expose these under user-oriented names that differ from the JSON
 * keys.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    @SerializedName("contacter")
    private String mUserName;

    @SerializedName("phone")
    private String mUserPhone;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("security_number")
    private String mUserIdCardNo;

    public ContactInfo() {
    }

    public String getEmail() {
        return mEmail;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public String getUserIdCardNo() {
        return mUserIdCardNo;
    }

    public String getUserName() {
        return mUserName;
    }
}
