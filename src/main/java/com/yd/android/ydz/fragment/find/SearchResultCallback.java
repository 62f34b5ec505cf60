/*
 * Routes a completed search fetch to JourneySearchFragment.onSearchResult.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

final class SearchResultCallback implements DataFetcher.ResultCallback {
    private final JourneySearchFragment fragment;

    private SearchResultCallback(JourneySearchFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(JourneySearchFragment fragment) {
        return new SearchResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a SearchDataResult fails the cast here; a null result reaches the
        // fragment as null.
        fragment.onSearchResult((SearchDataResult) result);
    }
}
