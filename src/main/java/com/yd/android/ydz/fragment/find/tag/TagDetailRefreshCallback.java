/*
 * Fetcher result callback that forwards a TrendTagDetailResult to
 * TrendTopicEntryFragment.handleTagDetailRefresh. It keeps no state beyond the fragment set
 * through create.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.TrendTagDetailResult;

final class TagDetailRefreshCallback implements DataFetcher.ResultCallback {

    private final TrendTopicEntryFragment fragment;

    private TagDetailRefreshCallback(TrendTopicEntryFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(TrendTopicEntryFragment fragment) {
        return new TagDetailRefreshCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(TrendTopicEntryFragment fragment) {
        return new TagDetailRefreshCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // This callback shares its result type with the reload callback and differs only in the
        // fragment method it calls, so swapping the two changes which handler runs.
        fragment.handleTagDetailRefresh((TrendTagDetailResult) result);
    }
}
