package com.yd.android.ydz.chat;

import android.content.Context;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

/**
 * Passes the captured context and text, plus the fetched RoomInfoResult, to the static handler
 * onGuestRoomResult.
 */
final class ChatRoomGuestResultConsumer implements DataFetcher.ResultCallback {
    private final Context context;
    private final String text;

    private ChatRoomGuestResultConsumer(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public static DataFetcher.ResultCallback create(Context context, String text) {
        return new ChatRoomGuestResultConsumer(context, text);
    }

    private static DataFetcher.ResultCallback createInstance(Context context, String text) {
        return new ChatRoomGuestResultConsumer(context, text);
    }

    @Override
    public void onResult(Object result) {
        // A result of any other type throws ClassCastException; null is passed on.
        ChatRoomActivity.onGuestRoomResult(this.context, this.text, (RoomInfoResult) result);
    }
}
