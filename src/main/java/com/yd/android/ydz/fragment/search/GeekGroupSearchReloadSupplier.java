package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;

/**
 * Supplies one page of results by calling fragment.loadPlans with the stored skipRows, which
 * blocks until the request returns.
 */
final class GeekGroupSearchReloadSupplier implements DataFetcher.ResultSupplier {

    private final GeekGroupSearchResultFragment fragment;
    private final int skipRows;

    private GeekGroupSearchReloadSupplier(GeekGroupSearchResultFragment fragment, int skipRows) {
        this.fragment = fragment;
        this.skipRows = skipRows;
    }

    public static DataFetcher.ResultSupplier create(GeekGroupSearchResultFragment fragment, int skipRows) {
        return new GeekGroupSearchReloadSupplier(fragment, skipRows);
    }

    @Override
    public Object produce() {
        return fragment.loadPlans(skipRows);
    }
}
