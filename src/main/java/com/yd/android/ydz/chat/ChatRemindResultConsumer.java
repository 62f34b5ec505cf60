/*
 * Adapts the fetcher's untyped result callback to the inner remind-user fragment. The fragment is
 * bound once at creation, and each onResult call casts the result to RoomInfoResult and hands it
 * on.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

/**
 * Delivers the reload result to the fragment's onRoomInfoLoaded.
 */
final class ChatRemindResultConsumer implements DataFetcher.ResultCallback {
    /**
     * Held strongly, so the fragment stays reachable while the fetcher keeps this callback.
     */
    private final ChatRemindUserFragment.InnerChatRemindUserFragment fragment;

    private ChatRemindResultConsumer(ChatRemindUserFragment.InnerChatRemindUserFragment innerChatRemindUserFragment) {
        this.fragment = innerChatRemindUserFragment;
    }

    public static DataFetcher.ResultCallback create(ChatRemindUserFragment.InnerChatRemindUserFragment innerChatRemindUserFragment) {
        return new ChatRemindResultConsumer(innerChatRemindUserFragment);
    }

    private static DataFetcher.ResultCallback createInstance(ChatRemindUserFragment.InnerChatRemindUserFragment innerChatRemindUserFragment) {
        return new ChatRemindResultConsumer(innerChatRemindUserFragment);
    }

    @Override
    public void onResult(Object result) {
        // A result of another type throws ClassCastException here; null passes the cast and
        // reaches onRoomInfoLoaded as null.
        this.fragment.onRoomInfoLoaded((RoomInfoResult) result);
    }
}
