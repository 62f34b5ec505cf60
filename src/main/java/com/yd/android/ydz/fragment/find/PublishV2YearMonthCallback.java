/*
 * Casts the reporting dialog to YearMonthPickerDialog and passes the value returned by its
 * bindButtons() straight to PublishV2Fragment.updateYearMonthViewAndData.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.loading.YearMonthPickerDialog;
import com.yd.android.common.dialog.BaseDialog;


/**
 * Dialog callback that hands the month picked in the year-month picker to the host fragment.
 */
final class PublishV2YearMonthCallback implements BaseDialog.Callback {
    private final PublishV2Fragment host;

    private PublishV2YearMonthCallback(PublishV2Fragment host) {
        this.host = host;
    }

    public static BaseDialog.Callback of(PublishV2Fragment host) {
        return new PublishV2YearMonthCallback(host);
    }

    private static BaseDialog.Callback create(PublishV2Fragment host) {
        return new PublishV2YearMonthCallback(host);
    }

    @Override
    public void onResult(Object obj) {
        // Any other dialog type reporting here fails the cast with ClassCastException.
        this.host.updateYearMonthViewAndData(((YearMonthPickerDialog) obj).bindButtons());
    }
}
