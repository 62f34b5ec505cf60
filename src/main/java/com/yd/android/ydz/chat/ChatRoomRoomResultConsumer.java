/*
 * Delivers the outcome of a join request to ChatRoomActivity.onJoinRoomResult, bundling the
 * context, enter callback and RoomInfo captured at creation with the fetched result. The result is
 * typed as BaseResult, not the RoomInfoResult used by the room-load consumers.
 */
package com.yd.android.ydz.chat;

import android.content.Context;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.RoomInfo;

final class ChatRoomRoomResultConsumer implements DataFetcher.ResultCallback {
    private final Context context;
    private final ChatRoomActivity.EnterCallback callback;
    /**
     * Kept so that onJoinRoomResult receives the room alongside the result, since the callback
     * itself only carries the fetched object.
     */
    private final RoomInfo roomInfo;

    private ChatRoomRoomResultConsumer(Context context, ChatRoomActivity.EnterCallback enterCallback, RoomInfo roomInfo) {
        this.context = context;
        this.callback = enterCallback;
        this.roomInfo = roomInfo;
    }

    public static DataFetcher.ResultCallback create(Context context, ChatRoomActivity.EnterCallback enterCallback, RoomInfo roomInfo) {
        return new ChatRoomRoomResultConsumer(context, enterCallback, roomInfo);
    }

    private static DataFetcher.ResultCallback createInstance(Context context, ChatRoomActivity.EnterCallback enterCallback, RoomInfo roomInfo) {
        return new ChatRoomRoomResultConsumer(context, enterCallback, roomInfo);
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a BaseResult throws ClassCastException; null passes the cast.
        ChatRoomActivity.onJoinRoomResult(this.context, this.callback, this.roomInfo, (BaseResult) result);
    }
}
