package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;

/**
 * Produces through the fragment's updateRoomName for the name fixed at creation. A null name is
 * stored and passed on as is, since nothing here checks it.
 */
final class GroupMemberNameSupplier implements DataFetcher.ResultSupplier {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;
    private final String name;

    private GroupMemberNameSupplier(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, String name) {
        this.fragment = innerGroupChatMemberFragment;
        this.name = name;
    }

    public static DataFetcher.ResultSupplier create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, String name) {
        return new GroupMemberNameSupplier(innerGroupChatMemberFragment, name);
    }

    private static DataFetcher.ResultSupplier createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, String name) {
        return new GroupMemberNameSupplier(innerGroupChatMemberFragment, name);
    }

    @Override
    public Object produce() {
        return this.fragment.updateRoomName(this.name);
    }
}
