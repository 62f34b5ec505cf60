/*
 * Returns a fetched POI search page to the search-screen fragment. onResult casts the fetcher's
 * result to PlanPoiListResult and passes it to updateDataListWithResult, matching what the search
 * supplier feeds the fetcher.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanPoiListResult;

final class PoiBySearchResultConsumer implements DataFetcher.ResultCallback {
    private final ChoosePoiBySearchFragment.InnerChoosePoiFragment fragment;

    private PoiBySearchResultConsumer(ChoosePoiBySearchFragment.InnerChoosePoiFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(ChoosePoiBySearchFragment.InnerChoosePoiFragment fragment) {
        return new PoiBySearchResultConsumer(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(ChoosePoiBySearchFragment.InnerChoosePoiFragment fragment) {
        return new PoiBySearchResultConsumer(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A result of any other type throws ClassCastException here instead of reaching the
        // fragment.
        this.fragment.updateDataListWithResult((ListRequestResult) (PlanPoiListResult) obj);
    }
}
