package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;

/**
 * Supplies one page of results by calling fragment.loadPlans with the stored position, which
 * blocks until the request returns.
 */
final class GeekGroupSearchReloadSupplier implements DataFetcher.ResultSupplier {

    private final GeekGroupSearchResultFragment fragment;
    private final int position;

    private GeekGroupSearchReloadSupplier(GeekGroupSearchResultFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static DataFetcher.ResultSupplier create(GeekGroupSearchResultFragment fragment, int position) {
        return new GeekGroupSearchReloadSupplier(fragment, position);
    }

    @Override
    public Object produce() {
        return fragment.loadPlans(position);
    }
}
