/*
 * Links a quit-group confirm dialog to ExitGroupClickListener: create binds the listener, and when
 * the dialog finishes, onResult casts the reported object and calls confirmQuitGroup with it.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Dialog callback that hands the finished dialog to the owner's confirmQuitGroup.
 */
final class QuitGroupConfirmCallback implements BaseDialog.Callback {
    public static BaseDialog.Callback create(ExitGroupClickListener owner) {
        return new QuitGroupConfirmCallback(owner);
    }

    private static BaseDialog.Callback wrap(ExitGroupClickListener owner) {
        return new QuitGroupConfirmCallback(owner);
    }

    /**
     * Set once through the private constructor; every onResult on this instance goes to this
     * listener.
     */
    private final ExitGroupClickListener owner;

    private QuitGroupConfirmCallback(ExitGroupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object dialog) {
        // The dialog must be a MessageDialog. Any other type throws ClassCastException, and null
        // passes through unchanged.
        this.owner.confirmQuitGroup((MessageDialog) dialog);
    }
}
