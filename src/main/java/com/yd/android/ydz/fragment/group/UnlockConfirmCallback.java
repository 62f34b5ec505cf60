package com.yd.android.ydz.fragment.group;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Dialog callback of AdjustDateDestinationFragment's unlock question. It reports the captured
 * price together with the dialog to onUnlockConfirmed.
 */
final class UnlockConfirmCallback implements BaseDialog.Callback {
    private final AdjustDateDestinationFragment owner;
    private final int position;

    private UnlockConfirmCallback(AdjustDateDestinationFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public static BaseDialog.Callback create(AdjustDateDestinationFragment owner, int position) {
        return  new UnlockConfirmCallback(owner, position);
    }

    private static BaseDialog.Callback newInstance(AdjustDateDestinationFragment owner, int position) {
        return  new UnlockConfirmCallback(owner, position);
    }

    @Override
    public void onResult(Object dialog) {
        // The dialog must be a MessageDialog; any other dialog type throws ClassCastException.
        this.owner.onUnlockConfirmed(this.position, (MessageDialog) dialog);
    }
}
