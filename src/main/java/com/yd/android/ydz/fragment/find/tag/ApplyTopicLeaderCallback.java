/*
 * Turns one ApplyTopicLeaderFragment into a DataFetcher result callback. The private constructor
 * binds the fragment once, and each result given to onResult goes unchanged to that fragment's
 * handler.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Forwards the apply-for-leader request result to
 * ApplyTopicLeaderFragment.onApplyResult. Instances come only from of().
 */
final class ApplyTopicLeaderCallback implements DataFetcher.ResultCallback<BaseResult> {

    private final ApplyTopicLeaderFragment fragment;

    private ApplyTopicLeaderCallback(ApplyTopicLeaderFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback<BaseResult> of(ApplyTopicLeaderFragment fragment) {
        return new ApplyTopicLeaderCallback(fragment);
    }

    @Override
    public void onResult(BaseResult result) {
        fragment.onApplyResult(result);
    }

}
