package com.yd.android.ydz.chat;

import android.content.Context;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

/**
 * Passes the fetched RoomInfoResult and the captured context to onGotRoomResult. A result
 * of any other type fails the cast with ClassCastException.
 */
final class ChatRoomGroupConsumer implements DataFetcher.ResultCallback {
    private final Context context;

    private ChatRoomGroupConsumer(Context context) {
        this.context = context;
    }

    public static DataFetcher.ResultCallback create(Context context) {
        return new ChatRoomGroupConsumer(context);
    }

    private static DataFetcher.ResultCallback createInstance(Context context) {
        return new ChatRoomGroupConsumer(context);
    }

    @Override
    public void onResult(Object result) {
        ChatRoomActivity.onGotRoomResult(this.context, (RoomInfoResult) result, null);
    }
}
