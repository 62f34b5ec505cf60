/*
 * Adapts the dialog callback interface to one method of JourneyHomeV1Fragment, so the dialog code
 * needs no knowledge of the fragment type.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;


/**
 * Dialog callback that passes the dialog's result to the fragment's onDeleteConfirmed.
 */
final class JourneyHomeV1ActionCallback implements BaseDialog.Callback {
    /**
     * Set once at construction. Every dialog result goes to this one fragment, which stays
     * reachable for as long as the dialog holds this callback.
     */
    private final JourneyHomeV1Fragment fragment;

    private JourneyHomeV1ActionCallback(JourneyHomeV1Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way other code can build one, because the constructor is private.
     */
    public static BaseDialog.Callback create(JourneyHomeV1Fragment fragment) {
        return new JourneyHomeV1ActionCallback(fragment);
    }

    private static BaseDialog.Callback newInstance(JourneyHomeV1Fragment fragment) {
        return new JourneyHomeV1ActionCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A null result passes through as null. A non-null result that is not a MessageDialog
        // throws ClassCastException before the fragment is called.
        this.fragment.onDeleteConfirmed((MessageDialog) result);
    }
}
