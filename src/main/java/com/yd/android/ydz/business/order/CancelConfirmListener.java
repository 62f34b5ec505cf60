/*
 * Bridges the cancel confirmation dialog to OrderListPresenter. It captures the presenter and the
 * list item when the dialog is built. onResult then casts its argument to MessageDialog and hands
 * it, with both captured values, to onCancelConfirmed.
 */
package com.yd.android.ydz.business.order;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

import multitype.Item;

/**
 * <p/>
 * 取消警告框确认回调
 */
final class CancelConfirmListener implements BaseDialog.Callback {

    private final OrderListPresenter presenter;
    private final Item item;

    private CancelConfirmListener(OrderListPresenter presenter, Item item) {
        this.presenter = presenter;
        this.item = item;
    }

    public static BaseDialog.Callback of(OrderListPresenter presenter, Item item) {
        return new CancelConfirmListener(presenter, item);
    }

    @Override
    public void onResult(Object o) {
        presenter.onCancelConfirmed(item, (MessageDialog) o);
    }
}
