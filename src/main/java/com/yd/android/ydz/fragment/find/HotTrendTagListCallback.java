/*
 * Delivers a fetched hot-tag trend list back to the HotTrendTagListFragment that created this
 * callback, which refreshes its data list from it.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.HotTagTrendListResult;

final class HotTrendTagListCallback implements DataFetcher.ResultCallback {
    private final HotTrendTagListFragment fragment;

    private HotTrendTagListCallback(HotTrendTagListFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(HotTrendTagListFragment fragment) {
        return new HotTrendTagListCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Only a HotTagTrendListResult or null gets past this cast.
        fragment.updateDataListWithResult((HotTagTrendListResult) result);
    }
}
