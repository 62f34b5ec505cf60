/*
 * Delivers a fetched room result to ChatRoomActivity.onGuestRoomResult together with the context
 * and text fixed at creation. Both fields are final, so every onResult call on one instance sends
 * the same text.
 */
package com.yd.android.ydz.chat;

import android.content.Context;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

/**
 * Passes the captured context and text to send, plus the fetched RoomInfoResult, to the static
 * handler onGuestRoomResult.
 */
final class ChatRoomGuestResultConsumer implements DataFetcher.ResultCallback {
    private final Context context;
    /**
     * Stored as given; a null or empty text is passed on unchecked.
     */
    private final String sendText;

    private ChatRoomGuestResultConsumer(Context context, String sendText) {
        this.context = context;
        this.sendText = sendText;
    }

    public static DataFetcher.ResultCallback create(Context context, String sendText) {
        return new ChatRoomGuestResultConsumer(context, sendText);
    }

    private static DataFetcher.ResultCallback createInstance(Context context, String sendText) {
        return new ChatRoomGuestResultConsumer(context, sendText);
    }

    @Override
    public void onResult(Object result) {
        // The argument order differs from onGotRoomResult: the text comes before the cast result.
        // A non-RoomInfoResult throws ClassCastException.
        ChatRoomActivity.onGuestRoomResult(this.context, this.sendText, (RoomInfoResult) result);
    }
}
