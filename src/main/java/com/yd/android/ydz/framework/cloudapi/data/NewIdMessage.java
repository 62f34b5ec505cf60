/*
 * Same shape as IdMessage, but Gson fills the id from the "new_id" key; missing means 0.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewIdMessage implements Serializable {
    @SerializedName("message")
    private String mMessage;

    @SerializedName("new_id")
    private long mId;

    public long getId() {
        return mId;
    }
}
