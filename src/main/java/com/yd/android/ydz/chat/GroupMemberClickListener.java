package com.yd.android.ydz.chat;

import android.view.View;

/**
 * Forwards every click to the fragment's onRemoveClick along with the clicked view, so one
 * listener instance can be shared by several views.
 */
final class GroupMemberClickListener implements View.OnClickListener {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;

    private GroupMemberClickListener(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        this.fragment = innerGroupChatMemberFragment;
    }

    public static View.OnClickListener create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new GroupMemberClickListener(innerGroupChatMemberFragment);
    }

    private static View.OnClickListener createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new GroupMemberClickListener(innerGroupChatMemberFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onRemoveClick(view);
    }
}
