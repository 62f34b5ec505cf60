/*
 * Passes a fetched RoomInfoResult and the captured context to ChatRoomActivity.onGotRoomResult
 * with a null enter callback. It behaves exactly like ChatRoomGroupConsumer.
 */
package com.yd.android.ydz.chat;

import android.content.Context;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

final class ChatRoomUserIdConsumer implements DataFetcher.ResultCallback {
    private final Context context;

    private ChatRoomUserIdConsumer(Context context) {
        this.context = context;
    }

    public static DataFetcher.ResultCallback create(Context context) {
        return new ChatRoomUserIdConsumer(context);
    }

    private static DataFetcher.ResultCallback createInstance(Context context) {
        return new ChatRoomUserIdConsumer(context);
    }

    @Override
    public void onResult(Object result) {
        // The null third argument means no enter callback is passed; a non-RoomInfoResult result
        // fails the cast.
        ChatRoomActivity.onGotRoomResult(this.context, (RoomInfoResult) result, null);
    }
}
