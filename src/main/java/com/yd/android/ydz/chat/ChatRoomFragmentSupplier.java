package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;

/**
 * Produces via the static ChatRoomFragment.loadRoomInfo with the captured text, so no
 * fragment instance is needed here.
 */
final class ChatRoomFragmentSupplier implements DataFetcher.ResultSupplier {
    private final String text;

    private ChatRoomFragmentSupplier(String text) {
        this.text = text;
    }

    public static DataFetcher.ResultSupplier create(String text) {
        return new ChatRoomFragmentSupplier(text);
    }

    private static DataFetcher.ResultSupplier createInstance(String text) {
        return new ChatRoomFragmentSupplier(text);
    }

    @Override
    public Object produce() {
        return ChatRoomFragment.loadRoomInfo(this.text);
    }
}
