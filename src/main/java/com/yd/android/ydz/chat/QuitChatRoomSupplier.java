/*
 * Binds the inner member fragment at creation and returns the value of its quitChatRoom each time
 * DataFetcher calls produce, so repeated calls quit again rather than reuse an earlier value.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;

/**
 * Runs the fragment's quitChatRoom when the fetcher asks for a value. The thread
 * it runs on is chosen by DataFetcher, not by this class.
 */
final class QuitChatRoomSupplier implements DataFetcher.ResultSupplier {
    /**
     * Final and set once by create; the producer keeps the fragment reachable for as long as the
     * fetcher holds it.
     */
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;

    private QuitChatRoomSupplier(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        this.fragment = innerGroupChatMemberFragment;
    }

    public static DataFetcher.ResultSupplier create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new QuitChatRoomSupplier(innerGroupChatMemberFragment);
    }

    private static DataFetcher.ResultSupplier createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new QuitChatRoomSupplier(innerGroupChatMemberFragment);
    }

    @Override
    public Object produce() {
        return this.fragment.quitChatRoom();
    }
}
