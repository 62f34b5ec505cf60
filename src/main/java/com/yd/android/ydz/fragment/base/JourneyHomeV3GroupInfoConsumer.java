/*
 * DataFetcher.ResultCallback that casts the fetched object to GroupInfoResult and gives it to
 * JourneyHomeV3Fragment.updateQueryGroupInfo.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;

final class JourneyHomeV3GroupInfoConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3GroupInfoConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Returns a new callback per call, holding only the fragment.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3GroupInfoConsumer(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3GroupInfoConsumer(journeyHomeV3Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Any other result type throws ClassCastException here, while a null result passes the
        // cast and reaches the fragment.
        this.fragment.updateQueryGroupInfo((GroupInfoResult) obj);
    }
}
