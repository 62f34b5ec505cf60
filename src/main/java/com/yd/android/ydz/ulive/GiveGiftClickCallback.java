/*
 * Bridges a DialogHelper callback to GiveGiftFragment: the result object is cast to MessageDialog
 * and passed to onRechargeConfirmed, so the dialog helper must report a MessageDialog or null.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.dialog.DialogHelper;
import com.yd.android.common.dialog.MessageDialog;

final class GiveGiftClickCallback implements DialogHelper.Callback {

    private final GiveGiftFragment fragment;

    private GiveGiftClickCallback(GiveGiftFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogHelper.Callback create(GiveGiftFragment fragment) {
        return new GiveGiftClickCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.onRechargeConfirmed((MessageDialog) result);
    }
}
