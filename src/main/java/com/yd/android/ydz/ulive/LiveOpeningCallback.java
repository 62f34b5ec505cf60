package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;

/**
 * Routes the live-opening result to PublishLivingActivity.onLiveIntroResult. The activity
 * stays reachable for as long as this callback is.
 */
final class LiveOpeningCallback implements DataFetcher.ResultCallback {
    private final PublishLivingActivity activity;

    private LiveOpeningCallback(PublishLivingActivity activity) {
        this.activity = activity;
    }

    public static DataFetcher.ResultCallback create(PublishLivingActivity activity) {
        return new LiveOpeningCallback(activity);
    }

    @Override
    public void onResult(Object result) {
        activity.onLiveIntroResult((LiveIntroItemResult) result);
    }
}
