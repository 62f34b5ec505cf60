package com.yd.android.ydz.chat;

import com.yd.android.common.loading.PopupItem;

/**
 * Forwards popup item clicks, with the clicked item and its position, to the fragment's
 * onItemClick, and holds the fragment strongly while registered.
 */
final class GroupMemberItemActionListener implements PopupItem.OnItemClickListener {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;

    private GroupMemberItemActionListener(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        this.fragment = innerGroupChatMemberFragment;
    }

    public static PopupItem.OnItemClickListener create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new GroupMemberItemActionListener(innerGroupChatMemberFragment);
    }

    private static PopupItem.OnItemClickListener createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new GroupMemberItemActionListener(innerGroupChatMemberFragment);
    }

    @Override
    public void onItemClick(PopupItem popupItem, int position) {
        this.fragment.onItemClick(popupItem, position);
    }
}
