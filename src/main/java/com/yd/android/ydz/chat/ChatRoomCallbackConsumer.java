/*
 * Bridges a fetcher result callback to ChatRoomActivity's static room-result handler. The context
 * and enter callback are fixed at creation and reused unchanged on every onResult call.
 */
package com.yd.android.ydz.chat;

import android.content.Context;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

/**
 * Delivers the fetched room info to the static handler onGotRoomResult, together
 * with the context and enter callback fixed at creation.
 */
final class ChatRoomCallbackConsumer implements DataFetcher.ResultCallback {
    private final Context context;
    /**
     * Passed through as given, which may itself be null since nothing checks it;
     * ChatRoomGroupConsumer and ChatRoomUserIdConsumer pass null in this position instead.
     */
    private final ChatRoomActivity.EnterCallback callback;

    private ChatRoomCallbackConsumer(Context context, ChatRoomActivity.EnterCallback enterCallback) {
        this.context = context;
        this.callback = enterCallback;
    }

    public static DataFetcher.ResultCallback create(Context context, ChatRoomActivity.EnterCallback enterCallback) {
        return new ChatRoomCallbackConsumer(context, enterCallback);
    }

    private static DataFetcher.ResultCallback createInstance(Context context, ChatRoomActivity.EnterCallback enterCallback) {
        return new ChatRoomCallbackConsumer(context, enterCallback);
    }

    @Override
    public void onResult(Object result) {
        // The cast throws ClassCastException for any result that is not a RoomInfoResult; null
        // gets through.
        ChatRoomActivity.onGotRoomResult(this.context, (RoomInfoResult) result, this.callback);
    }
}
