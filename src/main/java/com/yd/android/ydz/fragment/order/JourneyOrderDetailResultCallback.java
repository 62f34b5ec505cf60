/*
 * Adapts JourneyOrderDetailFragment to BaseDialog.Callback so a dialog's result can reach the
 * fragment. create is the outside entry point because the constructor is private.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Casts the dialog result to MessageDialog and passes it to onCancelOrderConfirmed. Any other type
 * throws ClassCastException.
 */
final class JourneyOrderDetailResultCallback implements BaseDialog.Callback {

    private final JourneyOrderDetailFragment fragment;

    private JourneyOrderDetailResultCallback(JourneyOrderDetailFragment fragment){
        this.fragment = fragment;
    }

    public static BaseDialog.Callback create(JourneyOrderDetailFragment fragment) {
        return new JourneyOrderDetailResultCallback(fragment);
    }

    private static BaseDialog.Callback newInstance(JourneyOrderDetailFragment fragment) {
        return new JourneyOrderDetailResultCallback(fragment);
    }

    @Override
    public void onResult(Object dialog) {
        // A null dialog passes the cast and reaches onCancelOrderConfirmed as null.
        fragment.onCancelOrderConfirmed((MessageDialog)dialog);
    }
}
