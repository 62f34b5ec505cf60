/*
 * Carries a WatchLivingActivity plus a flag fixed at creation; when DataFetcher delivers a result,
 * onResult passes the flag and the result, cast to a raw Pair, to onLiveAndMyInfoResult.
 */
package com.yd.android.ydz.ulive;

import android.support.v4.util.Pair;

import com.yd.android.common.DataFetcher;

final class LiveAndMyInfoCallback implements DataFetcher.ResultCallback {

    private final WatchLivingActivity activity;
    /**
     * Captured per request and handed back unchanged alongside the result.
     */
    private final boolean canShowTitle;

    private LiveAndMyInfoCallback(WatchLivingActivity activity, boolean canShowTitle) {
        this.activity = activity;
        this.canShowTitle = canShowTitle;
    }

    public static DataFetcher.ResultCallback create(WatchLivingActivity activity, boolean canShowTitle) {
        return new LiveAndMyInfoCallback(activity, canShowTitle);
    }

    @Override
    public void onResult(Object result) {
        activity.onLiveAndMyInfoResult(canShowTitle, (Pair) result);
    }
}
