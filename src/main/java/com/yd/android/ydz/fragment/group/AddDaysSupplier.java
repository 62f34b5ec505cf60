package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Supplier for a static call that takes only the list. The list is held by reference, not copied.
 */
final class AddDaysSupplier implements DataFetcher.ResultSupplier {
    private final ArrayList days;

    private AddDaysSupplier(ArrayList days) {
        this.days = days;
    }

    public static DataFetcher.ResultSupplier create(ArrayList days) {
        return  new AddDaysSupplier(days);
    }

    private static DataFetcher.ResultSupplier newInstance(ArrayList days) {
        return  new AddDaysSupplier(days);
    }

    @Override
    public Object produce() {
        return AdjustDateDestinationFragment.addDaysRequest(this.days);
    }
}
