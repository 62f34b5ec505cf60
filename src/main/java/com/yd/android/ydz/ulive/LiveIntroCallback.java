package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;

/**
 * Forwards a live-intro fetch result to the owning PlayLiveViewManager's onCloseLiveResult.
 * The result must be a LiveIntroItemResult or null.
 */
final class LiveIntroCallback implements DataFetcher.ResultCallback {
    private final PlayLiveViewManager owner;

    private LiveIntroCallback(PlayLiveViewManager owner) {
        this.owner = owner;
    }

    public static DataFetcher.ResultCallback create(PlayLiveViewManager owner) {
        return new LiveIntroCallback(owner);
    }

    @Override
    public void onResult(Object result) {
        owner.onCloseLiveResult((LiveIntroItemResult) result);
    }
}
