/*
 * Binds one FileEntry to a MessageDialog's callback, so that when the dialog reports its result,
 * onWithdrawConfirmed learns which entry was confirmed and also gets the dialog.
 */
package com.yd.android.ydz.fragment.proceeds;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.framework.cloudapi.model.FileEntry;

/**
 * The withdrawal dialog's confirm button: hands the entry to onWithdrawConfirmed.
 */
final class MyProceedsWithdrawCallback implements BaseDialog.Callback<MessageDialog> {

    private final MyProceedsFragment fragment;
    /**
     * The entry chosen when the dialog was built; it can't change afterwards, so each dialog needs
     * its own callback.
     */
    private final FileEntry entry;

    private MyProceedsWithdrawCallback(MyProceedsFragment fragment, FileEntry entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    static BaseDialog.Callback<MessageDialog> of(MyProceedsFragment fragment, FileEntry entry) {
        return new MyProceedsWithdrawCallback(fragment, entry);
    }

    @Override
    public void onResult(MessageDialog dialog) {
        fragment.onWithdrawConfirmed(entry, dialog);
    }
}
