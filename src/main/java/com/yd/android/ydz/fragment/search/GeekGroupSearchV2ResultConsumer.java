package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

/**
 * Passes the fetched object to fragment.updatePlans. An object of another type throws
 * ClassCastException; null passes through.
 */
final class GeekGroupSearchV2ResultConsumer implements DataFetcher.ResultCallback {

    private final GeekGroupSearchResultV2Fragment fragment;

    private GeekGroupSearchV2ResultConsumer(GeekGroupSearchResultV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GeekGroupSearchResultV2Fragment fragment) {
        return new GeekGroupSearchV2ResultConsumer(fragment);
    }


    @Override
    public void onResult(Object obj) {
        fragment.updatePlans((SearchDataResult) obj);
    }
}
