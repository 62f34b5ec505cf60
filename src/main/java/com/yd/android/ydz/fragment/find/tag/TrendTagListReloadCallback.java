/*
 * Fetcher result callback that passes a ListByTagDataResult to
 * TrendTagListFragment.onReloadResult. Its only state is the fragment from create.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.ListByTagDataResult;

final class TrendTagListReloadCallback implements DataFetcher.ResultCallback {

    private final TrendTagListFragment fragment;

    private TrendTagListReloadCallback(TrendTagListFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(TrendTagListFragment fragment) {
        return new TrendTagListReloadCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(TrendTagListFragment fragment) {
        return new TrendTagListReloadCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Only a ListByTagDataResult or null gets past this cast, and anything else throws
        // ClassCastException.
        fragment.onReloadResult((ListByTagDataResult) result);
    }
}
