/*
 * Hands each fetched SearchDataResult to the inner user search fragment's onPageResult, so
 * DataFetcher can deliver results without knowing the fragment type.
 */
package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

final class InnerSearchUserDataConsumer implements DataFetcher.ResultCallback {

    private final SearchUserFragment.InnerSearchUserFragment fragment;

    private InnerSearchUserDataConsumer(SearchUserFragment.InnerSearchUserFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(SearchUserFragment.InnerSearchUserFragment fragment) {
        return new InnerSearchUserDataConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The unchecked cast means the producing supplier must return a SearchDataResult or null;
        // any other type throws ClassCastException.
        fragment.onPageResult((SearchDataResult) result);
    }
}
