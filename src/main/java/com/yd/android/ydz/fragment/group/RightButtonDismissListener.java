/*
 * When a dialog is dismissed, calls MoreSimilarGroupFragment.onRightMenuDismissed with the
 * TextView captured at creation and the dismissed dialog.
 */
package com.yd.android.ydz.fragment.group;

import android.content.DialogInterface;
import android.widget.TextView;

final class RightButtonDismissListener implements DialogInterface.OnDismissListener {
    private final MoreSimilarGroupFragment fragment;
    /**
     * Bound when the listener is made, so the handler learns which view the dialog belonged to
     * without looking it up.
     */
    private final TextView textView;

    private RightButtonDismissListener(MoreSimilarGroupFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    public static DialogInterface.OnDismissListener create(MoreSimilarGroupFragment fragment, TextView textView) {
        return  new RightButtonDismissListener(fragment, textView);
    }

    private static DialogInterface.OnDismissListener newInstance(MoreSimilarGroupFragment fragment, TextView textView) {
        return  new RightButtonDismissListener(fragment, textView);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Android invokes OnDismissListener after both a cancel and an explicit dismiss, so the
        // fragment is notified either way.
        this.fragment.onRightMenuDismissed(this.textView, dialog);
    }
}
