package com.yd.android.ydz.fragment.group;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Dialog callback owned by AdjustDateDestinationFragment$2 rather than by the fragment. It reports
 * the captured position together with the dialog.
 */
final class DayCountResultCallback implements BaseDialog.Callback {
    private final AdjustDateDestinationFragment$2 owner;
    private final int position;

    private DayCountResultCallback(AdjustDateDestinationFragment$2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public static BaseDialog.Callback create(AdjustDateDestinationFragment$2 owner, int position) {
        return  new DayCountResultCallback(owner, position);
    }

    private static BaseDialog.Callback newInstance(AdjustDateDestinationFragment$2 owner, int position) {
        return  new DayCountResultCallback(owner, position);
    }

    @Override
    public void onResult(Object dialog) {
        // The dialog must be a MessageDialog; any other dialog type throws ClassCastException.
        this.owner.onDayCountSelected(this.position, (MessageDialog) dialog);
    }
}
