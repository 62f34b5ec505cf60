/*
 * Routes a raw BaseDialog.Callback result to OrderDetailFragment.onCancelConfirmed; create binds
 * the callback to one fragment.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Dialog callback that casts the result to MessageDialog for onCancelConfirmed. Any other
 * type makes the cast throw.
 */
final class OrderCancelConfirmCallback implements BaseDialog.Callback {

    private final OrderDetailFragment fragment;

    private OrderCancelConfirmCallback(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static BaseDialog.Callback create(OrderDetailFragment fragment) {
        return new OrderCancelConfirmCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // The raw Callback type gives an Object, and this cast is what turns it into the
        // MessageDialog that onCancelConfirmed takes.
        fragment.onCancelConfirmed((MessageDialog) obj);
    }

}
