package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the page at nextFetchPosition by calling fragment.loadPlans, which blocks until the
 * request returns. The position is fixed when created.
 */
final class GeekGroupSearchV2ReloadSupplier implements DataFetcher.ResultSupplier {

    private final GeekGroupSearchResultV2Fragment fragment;
    private final int nextFetchPosition;

    private GeekGroupSearchV2ReloadSupplier(GeekGroupSearchResultV2Fragment fragment, int position) {
        this.fragment = fragment;
        this.nextFetchPosition = position;
    }

    public static DataFetcher.ResultSupplier create(GeekGroupSearchResultV2Fragment fragment, int nextFetchPosition) {
        return new GeekGroupSearchV2ReloadSupplier(fragment, nextFetchPosition);
    }


    @Override
    public Object produce() {
        return fragment.loadPlans(nextFetchPosition);
    }
}
