/*
 * Dialog callback that hands the dialog's result to TrendTopicEntryFragment.onUnfollowConfirmed.
 * Instances are built through create, and each one keeps only the fragment it reports to.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

final class TagAttentionCallback implements BaseDialog.Callback {

    private final TrendTopicEntryFragment fragment;

    private TagAttentionCallback(TrendTopicEntryFragment fragment) {
        this.fragment = fragment;
    }

    public static BaseDialog.Callback create(TrendTopicEntryFragment fragment) {
        return new TagAttentionCallback(fragment);
    }

    private static BaseDialog.Callback newInstance(TrendTopicEntryFragment fragment) {
        return new TagAttentionCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Any non-null result that is not a MessageDialog throws ClassCastException here, and a
        // null result passes straight through.
        fragment.onUnfollowConfirmed((MessageDialog) result);
    }
}
