/*
 * Returns a fetched hot-word list to the JourneySearchFragment it was created for, through
 * onHotwordsLoaded.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.HotwordListResult;

final class HotwordResultCallback implements DataFetcher.ResultCallback {
    private final JourneySearchFragment fragment;

    private HotwordResultCallback(JourneySearchFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(JourneySearchFragment fragment) {
        return new HotwordResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Any result that is not a HotwordListResult throws here, before the fragment sees it.
        fragment.onHotwordsLoaded((HotwordListResult) result);
    }
}
