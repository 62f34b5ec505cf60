package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Supplier for a static call that takes only the list. The list is held by reference, not copied.
 */
final class AddDaysSupplier implements DataFetcher.ResultSupplier {
    private final ArrayList list;

    private AddDaysSupplier(ArrayList list) {
        this.list = list;
    }

    public static DataFetcher.ResultSupplier create(ArrayList list) {
        return  new AddDaysSupplier(list);
    }

    private static DataFetcher.ResultSupplier newInstance(ArrayList list) {
        return  new AddDaysSupplier(list);
    }

    @Override
    public Object produce() {
        return AdjustDateDestinationFragment.addDaysRequest(this.list);
    }
}
