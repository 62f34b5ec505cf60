package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

/**
 * Passes the fetched object to fragment.updatePlans. An object of another type throws
 * ClassCastException; null passes through.
 */
final class GeekGroupSearchResultConsumer implements DataFetcher.ResultCallback {

    private final GeekGroupSearchResultFragment fragment;

    private GeekGroupSearchResultConsumer(GeekGroupSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GeekGroupSearchResultFragment fragment) {
        return new GeekGroupSearchResultConsumer(fragment);
    }

    @Override
    public void onResult(Object obj) {
        fragment.updatePlans((SearchDataResult) obj);
    }
}
