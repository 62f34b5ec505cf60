/*
 * Adapts the fetcher's untyped result callback to WatchLivingActivity: create wraps an activity,
 * and each onResult casts the result and hands it to onGiftListLoaded.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GiftInfoListResult;

/**
 * Passes a GiftInfoListResult to the activity.
 */
final class GiftListLoadedCallback implements DataFetcher.ResultCallback {

    private final WatchLivingActivity activity;

    private GiftListLoadedCallback(WatchLivingActivity activity) {
        this.activity = activity;
    }

    public static DataFetcher.ResultCallback create(WatchLivingActivity activity) {
        return new GiftListLoadedCallback(activity);
    }

    @Override
    public void onResult(Object result) {
        // The cast throws ClassCastException if the fetcher delivers any other type.
        activity.onGiftListLoaded((GiftInfoListResult) result);
    }
}
