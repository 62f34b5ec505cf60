/*
 * Carries the unpaid price from when the unlock dialog is built to when it closes: create captures
 * the fragment and the amount, and onResult passes both, with the dialog, to onUnlockConfirmed.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Dialog callback of AdjustDateDestinationFragment's unlock question. It reports the captured
 * price together with the dialog to onUnlockConfirmed.
 */
final class UnlockConfirmCallback implements BaseDialog.Callback {
    private final AdjustDateDestinationFragment owner;
    /**
     * Fixed when the callback is made, so a price change after the dialog opens never reaches
     * onUnlockConfirmed.
     */
    private final int priceUnpaid;

    private UnlockConfirmCallback(AdjustDateDestinationFragment owner, int priceUnpaid) {
        this.owner = owner;
        this.priceUnpaid = priceUnpaid;
    }

    public static BaseDialog.Callback create(AdjustDateDestinationFragment owner, int priceUnpaid) {
        return  new UnlockConfirmCallback(owner, priceUnpaid);
    }

    private static BaseDialog.Callback newInstance(AdjustDateDestinationFragment owner, int priceUnpaid) {
        return  new UnlockConfirmCallback(owner, priceUnpaid);
    }

    @Override
    public void onResult(Object dialog) {
        // The dialog must be a MessageDialog; any other dialog type throws ClassCastException.
        this.owner.onUnlockConfirmed(this.priceUnpaid, (MessageDialog) dialog);
    }
}
