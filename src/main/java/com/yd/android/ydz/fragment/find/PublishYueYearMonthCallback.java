/*
 * Same as PublishV2YearMonthCallback but bound to PublishYueFragment. It casts the dialog to
 * YearMonthPickerDialog and passes the value of its bindButtons() call to the fragment's
 * updateYearMonthViewAndData.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.loading.YearMonthPickerDialog;
import com.yd.android.common.dialog.BaseDialog;


/**
 * Dialog callback that hands the month picked in the year-month picker to the host fragment.
 */
final class PublishYueYearMonthCallback implements BaseDialog.Callback {
    private final PublishYueFragment host;

    private PublishYueYearMonthCallback(PublishYueFragment host) {
        this.host = host;
    }

    public static BaseDialog.Callback of(PublishYueFragment host) {
        return new PublishYueYearMonthCallback(host);
    }

    private static BaseDialog.Callback create(PublishYueFragment host) {
        return new PublishYueYearMonthCallback(host);
    }

    @Override
    public void onResult(Object obj) {
        // The cast throws ClassCastException if another dialog type reports the result.
        this.host.updateYearMonthViewAndData(((YearMonthPickerDialog) obj).bindButtons());
    }
}
