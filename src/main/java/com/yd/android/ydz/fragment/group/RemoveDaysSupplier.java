package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Same shape as AddDaysSupplier but calls a different static method. The list is held by reference
 * and may change before produce() runs.
 */
final class RemoveDaysSupplier implements DataFetcher.ResultSupplier {
    private final ArrayList list;

    private RemoveDaysSupplier(ArrayList list) {
        this.list = list;
    }

    public static DataFetcher.ResultSupplier create(ArrayList list) {
        return  new RemoveDaysSupplier(list);
    }

    private static DataFetcher.ResultSupplier newInstance(ArrayList list) {
        return  new RemoveDaysSupplier(list);
    }

    @Override
    public Object produce() {
        return AdjustDateDestinationFragment.removeDaysRequest(this.list);
    }
}
