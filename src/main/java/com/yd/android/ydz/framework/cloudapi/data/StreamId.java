/*
 * Gson-mapped holder for one stream_id value, exposed only through getStreamId.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

public class StreamId {
    // 动态流ID
    @SerializedName("stream_id")
    private long mStreamId;

    public long getStreamId() {
        return mStreamId;
    }
}
