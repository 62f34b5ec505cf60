/*
 * Adapts the typed ConfirmDialog listeners to the MessageDialog callbacks, so callers get the
 * ConfirmDialog itself in onAction.
 */
package com.yd.android.common.dialog;

import android.content.Context;

/**
 * 确认对话框：一段消息，确认和取消两个按钮，各带一个动作。
 */
public class ConfirmDialog extends MessageDialog {

    /**
     * With the ok and cancel labels.
     */
    public ConfirmDialog(Context context, String message,
                         DialogBuilder.DialogActionListener<ConfirmDialog> confirmListener,
                         DialogBuilder.DialogActionListener<ConfirmDialog> cancelListener) {
        super(context, message, callback(confirmListener), callback(cancelListener));
    }

    public ConfirmDialog(Context context, String message,
                         int confirmRes, DialogBuilder.DialogActionListener<ConfirmDialog> confirmListener,
                         int cancelRes, DialogBuilder.DialogActionListener<ConfirmDialog> cancelListener) {
        super(context, message, confirmRes, callback(confirmListener), cancelRes, callback(cancelListener));
    }

    /**
     * Returns this typed as ConfirmDialog for the base class.
     */
    @Override
    protected ConfirmDialog self() {
        return this;
    }

    private static BaseDialog.Callback<MessageDialog> callback(
            final DialogBuilder.DialogActionListener<ConfirmDialog> listener) {
        // A null listener gives a null callback rather than a wrapper that would call onAction on
        // null.
        if (listener == null) {
            return null;
        }
        return new BaseDialog.Callback<MessageDialog>() {
            @Override
            public void onResult(MessageDialog dialog) {
                // The cast assumes that the dialog passed back is this ConfirmDialog.
                listener.onAction((ConfirmDialog) dialog);
            }
        };
    }
}
