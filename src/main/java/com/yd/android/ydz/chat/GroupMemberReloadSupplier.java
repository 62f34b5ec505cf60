/*
 * Returns the fragment's loadRoomInfo result to the fetcher unchanged. The fragment is its only
 * state, so each produce call runs loadRoomInfo again.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;

/**
 * Reload supplier for the member screen. It produces through the fragment's
 * loadRoomInfo and keeps the fragment reachable until released.
 */
final class GroupMemberReloadSupplier implements DataFetcher.ResultSupplier {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;

    private GroupMemberReloadSupplier(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        this.fragment = innerGroupChatMemberFragment;
    }

    public static DataFetcher.ResultSupplier create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new GroupMemberReloadSupplier(innerGroupChatMemberFragment);
    }

    private static DataFetcher.ResultSupplier createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new GroupMemberReloadSupplier(innerGroupChatMemberFragment);
    }

    @Override
    public Object produce() {
        // No caching or null check happens here; a null fragment would throw NullPointerException
        // on each produce call.
        return this.fragment.loadRoomInfo();
    }
}
