package com.yd.android.ydz.fragment.group;

import com.yd.android.common.loading.NumberPickerDialog;
import com.yd.android.common.dialog.BaseDialog;

/**
 * Dialog callback tied to one list position and its view holder, both fixed at creation.
 */
final class DayCountChangeCallback implements BaseDialog.Callback {
    private final AdjustDateDestinationFragment fragment;
    private final int position;
    private final AdjustDateDestinationFragment.DestinationViewHolder holder;

    private DayCountChangeCallback(AdjustDateDestinationFragment fragment, int position, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        this.fragment = fragment;
        this.position = position;
        this.holder = holder;
    }

    public static BaseDialog.Callback create(AdjustDateDestinationFragment fragment, int position, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        return  new DayCountChangeCallback(fragment, position, holder);
    }

    private static BaseDialog.Callback newInstance(AdjustDateDestinationFragment fragment, int position, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        return  new DayCountChangeCallback(fragment, position, holder);
    }

    @Override
    public void onResult(Object dialog) {
        // The argument is cast to NumberPickerDialog, so any other dialog type throws
        // ClassCastException. Position and holder are passed as captured, with no check that they
        // still refer to the same row.
        this.fragment.onDayCountChanged(this.position, this.holder, (NumberPickerDialog) dialog);
    }
}
