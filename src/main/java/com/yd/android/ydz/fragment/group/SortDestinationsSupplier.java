package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Passes the list given at creation to AdjustDateDestinationFragment.sortDestinationsRequest.
 * The list is stored by reference here, not copied.
 */
final class SortDestinationsSupplier implements DataFetcher.ResultSupplier {
    public static DataFetcher.ResultSupplier create(ArrayList items) {
        return new SortDestinationsSupplier(items);
    }

    private static DataFetcher.ResultSupplier wrap(ArrayList items) {
        return new SortDestinationsSupplier(items);
    }

    private final ArrayList items;

    private SortDestinationsSupplier(ArrayList items) {
        this.items = items;
    }

    @Override
    public Object produce() {
        return AdjustDateDestinationFragment.sortDestinationsRequest(this.items);
    }
}
