/*
 * Fetch callback bound to one MainActivity instance; each result is cast to AdvertResult and
 * passed to that activity's onStartupAdvertResult.
 */
package com.yd.android.ydz.activity;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.AdvertResult;

final class StartupPicCallback implements DataFetcher.ResultCallback {
    private final MainActivity activity;

    private StartupPicCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Each call builds a new callback, so every instance keeps its own reference to the activity
     * it was given.
     */
    public static DataFetcher.ResultCallback of(MainActivity mainActivity) {
        return new StartupPicCallback(mainActivity);
    }

    private static DataFetcher.ResultCallback create(MainActivity mainActivity) {
        return new StartupPicCallback(mainActivity);
    }

    @Override
    public void onResult(Object obj) {
        this.activity.onStartupAdvertResult((AdvertResult) obj);
    }
}
