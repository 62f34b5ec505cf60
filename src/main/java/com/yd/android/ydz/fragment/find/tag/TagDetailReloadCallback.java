/*
 * Fetcher result callback that forwards a TrendTagDetailResult to
 * TrendTopicEntryFragment.handleTagDetailReload. Its only state is the fragment given to create.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.TrendTagDetailResult;

final class TagDetailReloadCallback implements DataFetcher.ResultCallback {

    private final TrendTopicEntryFragment fragment;

    private TagDetailReloadCallback(TrendTopicEntryFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(TrendTopicEntryFragment fragment) {
        return new TagDetailReloadCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(TrendTopicEntryFragment fragment) {
        return new TagDetailReloadCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A non-null result of another type throws ClassCastException here, before the fragment is
        // reached.
        fragment.handleTagDetailReload((TrendTagDetailResult) result);
    }
}
