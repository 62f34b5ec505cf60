package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GiftInfoListResult;

/**
 * Passes the gift list to PublishLivingActivity.onGiftListLoaded, together with the
 * LiveRoomState it was requested for.
 */
final class GiftListCallback implements DataFetcher.ResultCallback {
    private final LiveRoomState host;

    private GiftListCallback(LiveRoomState host) {
        this.host = host;
    }

    public static DataFetcher.ResultCallback create(LiveRoomState host) {
        return new GiftListCallback(host);
    }

    @Override
    public void onResult(Object result) {
        PublishLivingActivity.onGiftListLoaded(this.host, (GiftInfoListResult) result);
    }
}
