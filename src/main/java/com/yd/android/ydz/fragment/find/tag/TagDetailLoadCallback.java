package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.TrendTagDetailResult;

/**
 * Returns the text given at creation alongside the result, so the activity gets back that same
 * text.
 */
final class TagDetailLoadCallback implements DataFetcher.ResultCallback {

    private final TrendTopicActivity activity;
    private final String text;

    private TagDetailLoadCallback(TrendTopicActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static DataFetcher.ResultCallback create(TrendTopicActivity activity, String text) {
        return new TagDetailLoadCallback(activity, text);
    }

    private static DataFetcher.ResultCallback newInstance(TrendTopicActivity activity, String text) {
        return new TagDetailLoadCallback(activity, text);
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a TrendTagDetailResult throws ClassCastException; null passes
        // through.
        activity.onTagDetailLoaded(text, (TrendTagDetailResult) result);
    }
}
