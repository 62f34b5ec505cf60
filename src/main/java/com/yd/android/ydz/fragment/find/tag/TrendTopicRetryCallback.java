/*
 * Retry listener for a StateView that calls TrendTopicActivity.onStateViewRetryRequested each time
 * a retry is requested. It passes no arguments and keeps only the activity.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.widget.StateView;

final class TrendTopicRetryCallback implements StateView.OnRetryRequestListener {

    private final TrendTopicActivity activity;

    private TrendTopicRetryCallback(TrendTopicActivity activity) {
        this.activity = activity;
    }

    public static StateView.OnRetryRequestListener create(TrendTopicActivity activity) {
        return new TrendTopicRetryCallback(activity);
    }

    private static StateView.OnRetryRequestListener newInstance(TrendTopicActivity activity) {
        return new TrendTopicRetryCallback(activity);
    }

    @Override
    public void onRetry() {
        // No state is passed along, so the activity has to decide by itself what to reload.
        activity.onStateViewRetryRequested();
    }

}
