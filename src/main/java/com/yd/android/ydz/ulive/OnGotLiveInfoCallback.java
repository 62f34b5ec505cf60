package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GiftInfoListResult;

/**
 * Passes a GiftInfoListResult to the activity. The payload is a gift list, whatever the class name
 * suggests.
 */
final class OnGotLiveInfoCallback implements DataFetcher.ResultCallback {

    private final WatchLivingActivity activity;

    private OnGotLiveInfoCallback(WatchLivingActivity activity) {
        this.activity = activity;
    }

    public static DataFetcher.ResultCallback create(WatchLivingActivity activity) {
        return new OnGotLiveInfoCallback(activity);
    }

    @Override
    public void onResult(Object result) {
        activity.onGiftListLoaded((GiftInfoListResult) result);
    }
}
