/*
 * Delivers a room-detail fetch result to LivePlaybackActivity.onRoomDetailLoaded, cast to
 * LiveIntroItemResult; the callback holds a strong reference to the activity for as long as the
 * callback itself is held.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;

final class LivePlaybackCreateCallback implements DataFetcher.ResultCallback {

    private final LivePlaybackActivity activity;

    private LivePlaybackCreateCallback(LivePlaybackActivity activity) {
        this.activity = activity;
    }

    public static DataFetcher.ResultCallback create(LivePlaybackActivity activity) {
        return new LivePlaybackCreateCallback(activity);
    }

    @Override
    public void onResult(Object result) {
        activity.onRoomDetailLoaded((LiveIntroItemResult) result);
    }
}
