package com.yd.android.ydz.fragment.account;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;

/**
 * Hands a loaded page of topics, or null when the load failed, to the fragment.
 */
final class ChooseLikeTopicCallback implements DataFetcher.ResultCallback<FindInfoListResult> {
    private final ChooseLikeTopicFragment fragment;

    private ChooseLikeTopicCallback(ChooseLikeTopicFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback<FindInfoListResult> create(ChooseLikeTopicFragment fragment) {
        return new ChooseLikeTopicCallback(fragment);
    }

    @Override
    public void onResult(FindInfoListResult result) {
        fragment.handleReloadResult(result);
    }
}
