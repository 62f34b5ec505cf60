/*
 * Pairs a WatchLivingActivity with a LiveIntroItem captured when the request is set up, and on
 * completion passes that item together with the fetched LiveIntroItemResult to
 * onWholeLiveInfoResult.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;

final class WholeLiveInfoCallback implements DataFetcher.ResultCallback {

    private final WatchLivingActivity activity;
    /**
     * Fixed at creation and passed back unchanged alongside whatever result arrives.
     */
    private final LiveIntroItem item;

    private WholeLiveInfoCallback(WatchLivingActivity activity, LiveIntroItem item) {
        this.activity = activity;
        this.item = item;
    }

    public static DataFetcher.ResultCallback create(WatchLivingActivity activity, LiveIntroItem item) {
        return new WholeLiveInfoCallback(activity, item);
    }

    @Override
    public void onResult(Object result) {
        activity.onWholeLiveInfoResult(item, (LiveIntroItemResult) result);
    }
}
