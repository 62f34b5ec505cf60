/*
 * DataFetcher.ResultCallback that casts the fetched object to MultiVideoResult and hands it to
 * JourneyHomeV3Fragment.updateVideoInfo.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.MultiVideoResult;

final class JourneyHomeV3VideoInfoConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3VideoInfoConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Returns a new callback per call, bound to the given fragment.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3VideoInfoConsumer(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3VideoInfoConsumer(journeyHomeV3Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Another result type throws ClassCastException here, while null passes the cast and
        // reaches the fragment.
        this.fragment.updateVideoInfo((MultiVideoResult) obj);
    }
}
