package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;

/**
 * Runs the fragment's reload work, loadRoomInfo, whenever the fetcher asks for a value,
 * and keeps the fragment reachable for as long as this supplier is held.
 */
final class ChatRemindReloadSupplier implements DataFetcher.ResultSupplier {
    private final ChatRemindUserFragment.InnerChatRemindUserFragment fragment;

    private ChatRemindReloadSupplier(ChatRemindUserFragment.InnerChatRemindUserFragment innerChatRemindUserFragment) {
        this.fragment = innerChatRemindUserFragment;
    }

    public static DataFetcher.ResultSupplier create(ChatRemindUserFragment.InnerChatRemindUserFragment innerChatRemindUserFragment) {
        return new ChatRemindReloadSupplier(innerChatRemindUserFragment);
    }

    private static DataFetcher.ResultSupplier createInstance(ChatRemindUserFragment.InnerChatRemindUserFragment innerChatRemindUserFragment) {
        return new ChatRemindReloadSupplier(innerChatRemindUserFragment);
    }

    @Override
    public Object produce() {
        return this.fragment.loadRoomInfo();
    }
}
