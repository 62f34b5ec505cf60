/*
 * Binds the inner member fragment at creation and forwards each dialog result to its
 * onRemoveConfirmed, cast to MessageDialog. The instance holds nothing but the fragment, so the
 * same callback can report any number of results, each passed on unchanged apart from the cast.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Dialog callback that passes the dialog's result to the fragment's onRemoveConfirmed.
 */
final class RemoveConfirmedCallback implements BaseDialog.Callback {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;

    private RemoveConfirmedCallback(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        this.fragment = innerGroupChatMemberFragment;
    }

    /**
     * Each call builds a new callback for the given fragment.
     */
    public static BaseDialog.Callback create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new RemoveConfirmedCallback(innerGroupChatMemberFragment);
    }

    private static BaseDialog.Callback createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new RemoveConfirmedCallback(innerGroupChatMemberFragment);
    }

    @Override
    public void onResult(Object result) {
        // The dialog result must be a MessageDialog or null; anything else throws
        // ClassCastException.
        this.fragment.onRemoveConfirmed((MessageDialog) result);
    }
}
