/*
 * Shares one stateless supplier whose produce always calls ChatRoomActivity.loadRoomInfo with the
 * same two fixed arguments.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;

final class ChatRoomGuestSupplier implements DataFetcher.ResultSupplier {
    /**
     * Built when the class loads; with no fields, one instance serves every caller.
     */
    private static final ChatRoomGuestSupplier INSTANCE = new ChatRoomGuestSupplier();

    private ChatRoomGuestSupplier() {
    }

    public static DataFetcher.ResultSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object produce() {
        return ChatRoomActivity.loadRoomInfo(0L, 1643L);
    }
}
