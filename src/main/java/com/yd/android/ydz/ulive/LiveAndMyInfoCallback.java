package com.yd.android.ydz.ulive;

import android.support.v4.util.Pair;

import com.yd.android.common.DataFetcher;

/**
 * Passes the raw Pair result to the activity, together with the flag fixed when the callback was
 * created.
 */
final class LiveAndMyInfoCallback implements DataFetcher.ResultCallback {

    private final WatchLivingActivity activity;
    private final boolean flag;

    private LiveAndMyInfoCallback(WatchLivingActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static DataFetcher.ResultCallback create(WatchLivingActivity activity, boolean flag) {
        return new LiveAndMyInfoCallback(activity, flag);
    }

    @Override
    public void onResult(Object result) {
        activity.onLiveAndMyInfoResult(flag, (Pair) result);
    }
}
