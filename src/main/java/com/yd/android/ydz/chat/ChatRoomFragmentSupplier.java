package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;

/**
 * Produces via the static ChatRoomFragment.loadRoomInfo with the captured conversation id, so no
 * fragment instance is needed here.
 */
final class ChatRoomFragmentSupplier implements DataFetcher.ResultSupplier {
    private final String conversationId;

    private ChatRoomFragmentSupplier(String conversationId) {
        this.conversationId = conversationId;
    }

    public static DataFetcher.ResultSupplier create(String conversationId) {
        return new ChatRoomFragmentSupplier(conversationId);
    }

    private static DataFetcher.ResultSupplier createInstance(String conversationId) {
        return new ChatRoomFragmentSupplier(conversationId);
    }

    @Override
    public Object produce() {
        return ChatRoomFragment.loadRoomInfo(this.conversationId);
    }
}
