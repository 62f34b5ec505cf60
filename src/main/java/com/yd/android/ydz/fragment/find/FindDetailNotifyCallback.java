/*
 * Hands a dialog's result back to FindDetailCommentV1Fragment along with the FindInfo it concerns,
 * so the fragment knows which item the confirmation is about. Instances come only through
 * newInstance, which delegates to the private createInstance and constructor.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;

final class FindDetailNotifyCallback implements BaseDialog.Callback {
    private final FindDetailCommentV1Fragment fragment;
    private final FindInfo info;

    private FindDetailNotifyCallback(FindDetailCommentV1Fragment fragment, FindInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    private static BaseDialog.Callback createInstance(FindDetailCommentV1Fragment fragment, FindInfo info) {
        return new FindDetailNotifyCallback(fragment, info);
    }

    public static BaseDialog.Callback newInstance(FindDetailCommentV1Fragment fragment, FindInfo info) {
        return createInstance(fragment, info);
    }

    @Override
    public void onResult(Object dialog) {
        // The cast assumes the reporting dialog is a MessageDialog; any other dialog type throws
        // ClassCastException here.
        fragment.confirmDeleteFromNotify(info, (MessageDialog) dialog);
    }
}
