/*
 * Holds a response whose data object wraps a RoomInfo under "room_info". getData is marked
 * deprecated so that callers use getRoomInfo, which unwraps InnerRoomInfo.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.RoomInfo;

public class RoomInfoResult extends SingleRequestResult<RoomInfoResult.InnerRoomInfo> {

    protected static class InnerRoomInfo {

        @SerializedName("room_info")
        private RoomInfo mRoomInfo;

    }

    /**
     * Use {@link #getRoomInfo()} instead.
     */
    @Deprecated
    @Override
    public InnerRoomInfo getData() {
        return super.getData();
    }

    /**
     * Calls super.getData() to skip the deprecated override. It returns null when there is no data
     * or no "room_info" key.
     */
    public RoomInfo getRoomInfo() {
        final InnerRoomInfo data = super.getData();
        return data != null ? data.mRoomInfo : null;
    }

}
