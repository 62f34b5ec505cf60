/*
 * Delivers a fetched HotwordListResult from DataFetcher to the online search fragment's
 * onHotwordsLoaded.
 */
package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.HotwordListResult;

final class OnlineSearchHotwordConsumer implements DataFetcher.ResultCallback {

    private final OnlineSearchFragment fragment;

    private OnlineSearchHotwordConsumer(OnlineSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(OnlineSearchFragment fragment) {
        return new OnlineSearchHotwordConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The result is cast without a check, so the producing supplier must return a
        // HotwordListResult or null.
        fragment.onHotwordsLoaded((HotwordListResult) result);
    }
}
