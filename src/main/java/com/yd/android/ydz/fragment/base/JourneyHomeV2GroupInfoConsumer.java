/*
 * Relays each DataFetcher result to JourneyHomeV2Fragment.updateQueryGroupInfo as a
 * GroupInfoResult, so the fetcher stays unaware of the fragment type.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;


final class JourneyHomeV2GroupInfoConsumer implements DataFetcher.ResultCallback {
    /**
     * Set once at construction and reachable while the fetcher holds this callback.
     */
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2GroupInfoConsumer(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way other code can build one, because the constructor is private.
     */
    public static DataFetcher.ResultCallback create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2GroupInfoConsumer(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2GroupInfoConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A null result passes through as null. A non-null object of another type throws
        // ClassCastException before the fragment runs.
        this.fragment.updateQueryGroupInfo((GroupInfoResult) result);
    }
}
