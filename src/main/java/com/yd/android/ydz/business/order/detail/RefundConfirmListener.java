/*
 * Bridges the refund confirmation dialog to OrderDetailPresenter. It holds the presenter and the
 * tapped row from when the dialog is built. onResult casts its argument to MessageDialog and
 * forwards it, with both held values, to onRefundConfirmed.
 */
package com.yd.android.ydz.business.order.detail;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

import multitype.Item;

/**
 * <p/>
 * 申请退款警告框确认回调
 */
final class RefundConfirmListener implements BaseDialog.Callback {

    private final OrderDetailPresenter presenter;
    private final Item item;

    private RefundConfirmListener(OrderDetailPresenter presenter, Item item) {
        this.presenter = presenter;
        this.item = item;
    }

    public static BaseDialog.Callback of(OrderDetailPresenter presenter, Item item) {
        return new RefundConfirmListener(presenter, item);
    }

    @Override
    public void onResult(Object o) {
        presenter.onRefundConfirmed(item, (MessageDialog) o);
    }
}
