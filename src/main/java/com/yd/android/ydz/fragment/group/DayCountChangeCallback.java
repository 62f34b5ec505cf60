package com.yd.android.ydz.fragment.group;

import com.yd.android.common.loading.NumberPickerDialog;
import com.yd.android.common.dialog.BaseDialog;

/**
 * Dialog callback tied to one row's old day count and its view holder, both fixed at creation.
 */
final class DayCountChangeCallback implements BaseDialog.Callback {
    private final AdjustDateDestinationFragment fragment;
    private final int oldDayCount;
    private final AdjustDateDestinationFragment.DestinationViewHolder holder;

    private DayCountChangeCallback(AdjustDateDestinationFragment fragment, int oldDayCount, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        this.fragment = fragment;
        this.oldDayCount = oldDayCount;
        this.holder = holder;
    }

    public static BaseDialog.Callback create(AdjustDateDestinationFragment fragment, int oldDayCount, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        return  new DayCountChangeCallback(fragment, oldDayCount, holder);
    }

    private static BaseDialog.Callback newInstance(AdjustDateDestinationFragment fragment, int oldDayCount, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        return  new DayCountChangeCallback(fragment, oldDayCount, holder);
    }

    @Override
    public void onResult(Object dialog) {
        // The argument is cast to NumberPickerDialog, so any other dialog type throws
        // ClassCastException. The old count and holder are passed as captured, with no check that
        // they still refer to the same row.
        this.fragment.onDayCountChanged(this.oldDayCount, this.holder, (NumberPickerDialog) dialog);
    }
}
