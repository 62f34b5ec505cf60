/*
 * Fits the message status response into the shared list result type. WrapMsgStatus reads MsgStatus
 * entries from "status_list" and exposes them to the base class.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.MsgStatus;

import java.util.ArrayList;

/**
 * 消息状态结果
 */
public class MsgStatusListResult extends ListRequestResult<MsgStatus, MsgStatusListResult.WrapMsgStatus>{

    public static class WrapMsgStatus extends ListRequestResult.ListWrapper<MsgStatus> {
        /**
         * Gson fills this from "status_list". It stays null if the response has no such key.
         */
        @SerializedName("status_list")
        private ArrayList<MsgStatus> mMsgStatusList;

        @Override
        public ArrayList<MsgStatus> getInnerDataList() {
            return mMsgStatusList;
        }
    }
}
