/*
 * Fits the message list response into the shared list result type. The "message_list" array of
 * Message is exposed through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Message;

import java.util.ArrayList;

/**
 * 查询到的消息列表数据
 */
public class MessageListResult extends ListRequestResult<Message, MessageListResult.WrapMessage> {

    public static class WrapMessage extends ListWrapper<Message> {
        @SerializedName("message_list")
        private ArrayList<Message> mMessageList;

        @Override
        public ArrayList<Message> getInnerDataList() {
            // Returns the stored list without copying it, or null when "message_list" was missing.
            return mMessageList;
        }
    }
}
