/*
 * When a dialog is dismissed, reports it to MoreSimilarGroupFragment.onLeftMenuDismissed along
 * with the TextView captured at creation. It is the left-side counterpart of
 * RightButtonDismissListener.
 */
package com.yd.android.ydz.fragment.group;

import android.content.DialogInterface;
import android.widget.TextView;

final class LeftButtonDismissListener implements DialogInterface.OnDismissListener {
    private final MoreSimilarGroupFragment fragment;
    /**
     * Bound when the listener is made, so each listener instance always reports the same view.
     */
    private final TextView textView;

    private LeftButtonDismissListener(MoreSimilarGroupFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    public static DialogInterface.OnDismissListener create(MoreSimilarGroupFragment fragment, TextView textView) {
        return  new LeftButtonDismissListener(fragment, textView);
    }

    private static DialogInterface.OnDismissListener newInstance(MoreSimilarGroupFragment fragment, TextView textView) {
        return  new LeftButtonDismissListener(fragment, textView);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Android calls OnDismissListener whether the dialog was cancelled or dismissed in code,
        // so this runs in both cases.
        this.fragment.onLeftMenuDismissed(this.textView, dialog);
    }
}
