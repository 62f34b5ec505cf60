/*
 * Gson maps a reply's "message" and "id" keys here; only the id is exposed, staying 0 if absent.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdMessage implements Serializable {
    @SerializedName("message")
    private String mMessage;

    @SerializedName("id")
    private long mId;

    public long getId() {
        return mId;
    }
}
