/*
 * Connects the chat-name EditTextDialog back to the inner member fragment. It holds the fragment,
 * the settings row and that row's position, and on confirm it passes all three to
 * onChatNameConfirmed with the dialog.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.EditTextDialog;

/**
 * Each instance serves one dialog and keeps the row it must update.
 */
final class ChatNameCallback implements BaseDialog.Callback {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;
    private final PopupItem item;
    private final int position;

    private ChatNameCallback(GroupChatMemberFragment.InnerGroupChatMemberFragment fragment,
            PopupItem popupItem, int index) {
        this.fragment = fragment;
        this.item = popupItem;
        this.position = index;
    }

    @Override
    public void onResult(Object data) {
        // The dialog's result object is cast to EditTextDialog, so this callback only works with
        // an EditTextDialog.
        fragment.onChatNameConfirmed(item, position, (EditTextDialog) data);
    }

    /**
     * Used by modifyChatName. The position must be the row index in the settings card so that
     * bindItem redraws the correct row.
     */
    public static BaseDialog.Callback create(
            GroupChatMemberFragment.InnerGroupChatMemberFragment fragment, PopupItem popupItem, int index) {
        return new ChatNameCallback(fragment, popupItem, index);
    }

    private static BaseDialog.Callback newInstance(
            GroupChatMemberFragment.InnerGroupChatMemberFragment fragment, PopupItem popupItem, int index) {
        return new ChatNameCallback(fragment, popupItem, index);
    }
}
