/*
 * Fetcher result callback that routes a BaseResult to TrendTopicEntryFragment.onUnfollowResult. It
 * differs from the follow callback only in which fragment method receives the result.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class TagAttentionResultCallback implements DataFetcher.ResultCallback {

    private final TrendTopicEntryFragment fragment;

    private TagAttentionResultCallback(TrendTopicEntryFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(TrendTopicEntryFragment fragment) {
        return new TagAttentionResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(TrendTopicEntryFragment fragment) {
        return new TagAttentionResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The cast checks the type at runtime, so the fetcher must deliver either a BaseResult or
        // null.
        fragment.onUnfollowResult((BaseResult) result);
    }
}
