package com.yd.android.ydz.fragment.order;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;


/**
 * Dialog callback that passes the dialog to submitRefund on the held FeeRefundFragment$1.
 */
final /* synthetic */ class FeeRefundResultConsumer implements BaseDialog.Callback {
    private final FeeRefundFragment$1 the;

    private FeeRefundResultConsumer(FeeRefundFragment$1 refundCallback) {
        this.the = refundCallback;
    }

    public static BaseDialog.Callback lambdaFactory$(FeeRefundFragment$1 the) {
        return new FeeRefundResultConsumer(the);
    }

    static BaseDialog.Callback create(FeeRefundFragment$1 the) {
        return new FeeRefundResultConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // The object must be a MessageDialog, otherwise ClassCastException.
        this.the.submitRefund((MessageDialog) obj);
    }
}
