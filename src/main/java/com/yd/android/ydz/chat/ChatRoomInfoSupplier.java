/*
 * A supplier whose produce runs ChatRoomActivity.joinRoom on the RoomInfo captured at creation and
 * hands its return value to the fetcher unchanged.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.RoomInfo;

/**
 * Produces from the captured RoomInfo through joinRoom; every produce call uses
 * the same object reference.
 */
final class ChatRoomInfoSupplier implements DataFetcher.ResultSupplier {
    private final RoomInfo roomInfo;

    private ChatRoomInfoSupplier(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public static DataFetcher.ResultSupplier create(RoomInfo roomInfo) {
        return new ChatRoomInfoSupplier(roomInfo);
    }

    private static DataFetcher.ResultSupplier createInstance(RoomInfo roomInfo) {
        return new ChatRoomInfoSupplier(roomInfo);
    }

    @Override
    public Object produce() {
        // Each produce call joins again with the same RoomInfo; nothing here guards against
        // repeated calls or a null roomInfo.
        return ChatRoomActivity.joinRoom(this.roomInfo);
    }
}
