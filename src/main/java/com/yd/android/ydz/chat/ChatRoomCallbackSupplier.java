package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;

/**
 * Produces through ChatRoomActivity.loadRoomInfo for the user id held as a primitive copy since
 * construction.
 */
final class ChatRoomCallbackSupplier implements DataFetcher.ResultSupplier {
    private final long userId;

    private ChatRoomCallbackSupplier(long userId) {
        this.userId = userId;
    }

    public static DataFetcher.ResultSupplier create(long userId) {
        return new ChatRoomCallbackSupplier(userId);
    }

    private static DataFetcher.ResultSupplier createInstance(long userId) {
        return new ChatRoomCallbackSupplier(userId);
    }

    @Override
    public Object produce() {
        return ChatRoomActivity.loadRoomInfo(0L, this.userId);
    }
}
