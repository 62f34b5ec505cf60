/*
 * Loads room info for one user: the id is copied in at creation, and each produce call passes zero
 * first and that id second to ChatRoomActivity.loadRoomInfo.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;

final class ChatRoomUserIdSupplier implements DataFetcher.ResultSupplier {
    /**
     * A primitive, so it cannot be null; ChatRoomGroupSupplier instead passes its id first and
     * zero second.
     */
    private final long userId;

    private ChatRoomUserIdSupplier(long userId) {
        this.userId = userId;
    }

    public static DataFetcher.ResultSupplier create(long userId) {
        return new ChatRoomUserIdSupplier(userId);
    }

    private static DataFetcher.ResultSupplier createInstance(long userId) {
        return new ChatRoomUserIdSupplier(userId);
    }

    @Override
    public Object produce() {
        return ChatRoomActivity.loadRoomInfo(0L, this.userId);
    }
}
