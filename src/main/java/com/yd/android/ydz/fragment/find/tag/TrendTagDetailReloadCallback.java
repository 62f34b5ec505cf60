/*
 * Fetcher result callback that passes a ListByTagDataResult to
 * TrendTagDetailFragment.handleReloadResult. Its only state is the fragment reference set through
 * create.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.ListByTagDataResult;

final class TrendTagDetailReloadCallback implements DataFetcher.ResultCallback {

    private final TrendTagDetailFragment fragment;

    private TrendTagDetailReloadCallback(TrendTagDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(TrendTagDetailFragment fragment) {
        return new TrendTagDetailReloadCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(TrendTagDetailFragment fragment) {
        return new TrendTagDetailReloadCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // TrendTagListReloadCallback takes the same result type, but this callback targets the
        // detail fragment's handler.
        fragment.handleReloadResult((ListByTagDataResult) result);
    }
}
