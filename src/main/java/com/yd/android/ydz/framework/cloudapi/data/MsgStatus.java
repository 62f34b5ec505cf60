/*
 * Holds an unread-message count for one message type, parsed by Gson from type_id and
 * not_read_count; the int constructor builds one locally with a count of 0 until setNotReadCount
 * changes it.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgStatus implements Serializable {

    @SerializedName("type_id")
    private int mTypeId;

    @SerializedName("not_read_count")
    private int mNotReadCount;

    public void setNotReadCount(int notReadCount) {
        mNotReadCount = notReadCount;
    }

    public MsgStatus() {
    }

    public MsgStatus(int typeId) {
        this.mTypeId = typeId;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public int getNotReadCount() {
        return mNotReadCount;
    }
}
