/*
 * Fetcher result callback that casts its result to BaseResult and passes it to
 * TrendTopicEntryFragment.onFollowResult. Instances come from create and keep only the target
 * fragment.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class TagAttentionDoneCallback implements DataFetcher.ResultCallback {

   private final TrendTopicEntryFragment fragment;

    private TagAttentionDoneCallback(TrendTopicEntryFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(TrendTopicEntryFragment fragment) {
        return new TagAttentionDoneCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(TrendTopicEntryFragment fragment) {
        return new TagAttentionDoneCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result of any other type fails the cast with ClassCastException, while null is
        // forwarded unchanged.
        fragment.onFollowResult((BaseResult) result);
    }
}
