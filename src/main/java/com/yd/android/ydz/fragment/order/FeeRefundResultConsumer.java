/*
 * Adapts a dialog result callback to the refund click listener, so the refund submission runs from
 * the dialog's result rather than directly; each factory call returns a new instance bound to the
 * given listener.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;


/**
 * Dialog callback that passes the dialog to submitRefund on the held FeeRefundClickListener.
 */
final /* synthetic */ class FeeRefundResultConsumer implements BaseDialog.Callback {
    private final FeeRefundClickListener listener;

    private FeeRefundResultConsumer(FeeRefundClickListener listener) {
        this.listener = listener;
    }

    public static BaseDialog.Callback lambdaFactory$(FeeRefundClickListener the) {
        return new FeeRefundResultConsumer(the);
    }

    static BaseDialog.Callback create(FeeRefundClickListener the) {
        return new FeeRefundResultConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // Any result object that is not a MessageDialog throws ClassCastException; null is passed
        // through.
        this.listener.submitRefund((MessageDialog) obj);
    }
}
