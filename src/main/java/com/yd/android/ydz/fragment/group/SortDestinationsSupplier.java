package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Passes the list given at creation to AdjustDateDestinationFragment.sortDestinationsRequest.
 * The list is stored by reference here, not copied.
 */
final class SortDestinationsSupplier implements DataFetcher.ResultSupplier {
    public static DataFetcher.ResultSupplier create(ArrayList list) {
        return new SortDestinationsSupplier(list);
    }

    private static DataFetcher.ResultSupplier wrap(ArrayList list) {
        return new SortDestinationsSupplier(list);
    }

    private final ArrayList list;

    private SortDestinationsSupplier(ArrayList list) {
        this.list = list;
    }

    @Override
    public Object produce() {
        return AdjustDateDestinationFragment.sortDestinationsRequest(this.list);
    }
}
