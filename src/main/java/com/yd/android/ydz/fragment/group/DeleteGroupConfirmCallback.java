/*
 * Turns a dialog result into a call on ExitGroupClickListener: the listener builds this callback
 * for a confirm dialog, and when the dialog reports back, onResult forwards it to
 * confirmDeleteGroup.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Dialog callback for ExitGroupClickListener.
 */
final class DeleteGroupConfirmCallback implements BaseDialog.Callback {

    /**
     * The listener that receives the confirmation; create sets it once and it never changes.
     */
    private final ExitGroupClickListener owner;

    private DeleteGroupConfirmCallback(ExitGroupClickListener owner) {
        this.owner = owner;
    }

    public static BaseDialog.Callback create(ExitGroupClickListener owner) {
        return new DeleteGroupConfirmCallback(owner);
    }

    private static BaseDialog.Callback createInternal(ExitGroupClickListener owner) {
        return new DeleteGroupConfirmCallback(owner);
    }

    @Override
    public void onResult(Object result) {
        // The dialog result must be a MessageDialog, or the cast throws before confirmDeleteGroup
        // runs.
        owner.confirmDeleteGroup((MessageDialog) result);
    }
}
