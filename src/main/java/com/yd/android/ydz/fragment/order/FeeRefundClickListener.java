/*
 * Asks the user to confirm a refund and, once the dialog's callback calls submitRefund, posts an
 * ASK_REFUND_BUSINESS command with the order's trade number on EventBus2. The dialog gets its
 * callback from FeeRefundResultConsumer.create(this). submitRefund reads the fragment's activity
 * and arguments when it runs, so the fragment must still be attached then.
 */
package com.yd.android.ydz.fragment.order;

import android.view.View;

import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.constant.RequestType;

/**
 * Click listener for the refund button; it keeps the fragment so it can reach its activity and
 * arguments.
 */
class FeeRefundClickListener implements View.OnClickListener {
    /**
     * Read only when a click or submit happens, not at construction.
     */
    final FeeRefundFragment fragment;

    FeeRefundClickListener(FeeRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only shows the dialog; no request goes out from this method.
        new MessageDialog(fragment.getActivity(), "确定要退款吗?", FeeRefundResultConsumer.create(this), null).show();
    }

    /**
     * Opens a progress popup that updateAskRefundBusiness later dismisses, then dispatches the
     * refund request for this order's trade number.
     */
    final void submitRefund(MessageDialog dialog) {
        PopupsUtils.showMessage(fragment.getActivity(), "申请退款中...");
        // A missing "key_order_info" argument gives null here and makes the next line throw.
        OrderInfo orderInfo = (OrderInfo) fragment.getArguments().getSerializable("key_order_info");
        // The trade number is the only field of the order that travels with the command.
        EventBus2.getInstance().post(new CommandRequest(RequestType.ASK_REFUND_BUSINESS, orderInfo.getTradeNo()));
    }
}
