/*
 * Fetcher result callback that reports a TrendTagDetailResult to
 * TrendTopicActivity.onTagDetailLoaded, together with a tag string fixed when create built the
 * instance.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.TrendTagDetailResult;

/**
 * Returns the tag given at creation alongside the result, so the activity gets back that same
 * tag.
 */
final class TagDetailLoadCallback implements DataFetcher.ResultCallback {

    private final TrendTopicActivity activity;
    /**
     * The tag is fixed for each instance, so every request needs its own callback for the activity
     * to tell replies for different tags apart.
     */
    private final String tag;

    private TagDetailLoadCallback(TrendTopicActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public static DataFetcher.ResultCallback create(TrendTopicActivity activity, String tag) {
        return new TagDetailLoadCallback(activity, tag);
    }

    private static DataFetcher.ResultCallback newInstance(TrendTopicActivity activity, String tag) {
        return new TagDetailLoadCallback(activity, tag);
    }

    @Override
    public void onResult(Object result) {
        // Any result type other than TrendTagDetailResult fails the cast before the activity is
        // reached.
        activity.onTagDetailLoaded(tag, (TrendTagDetailResult) result);
    }
}
