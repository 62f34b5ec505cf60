/*
 * Runs AdjustDateDestinationFragment.removeDaysRequest for a captured list of days when the
 * fetcher calls produce, and returns that call's value as the fetch result.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Same shape as AddDaysSupplier but calls a different static method. The list is held by reference
 * and may change before produce() runs.
 */
final class RemoveDaysSupplier implements DataFetcher.ResultSupplier {
    private final ArrayList days;

    private RemoveDaysSupplier(ArrayList days) {
        this.days = days;
    }

    public static DataFetcher.ResultSupplier create(ArrayList days) {
        return  new RemoveDaysSupplier(days);
    }

    private static DataFetcher.ResultSupplier newInstance(ArrayList days) {
        return  new RemoveDaysSupplier(days);
    }

    @Override
    public Object produce() {
        // Called fresh on every produce, so running the supplier twice sends the request twice.
        return AdjustDateDestinationFragment.removeDaysRequest(this.days);
    }
}
