/*
 * Relays each DataFetcher result to JourneyHomeV2Fragment.updateSimilarJourney as a
 * GroupInfoListResult, so the fetcher stays unaware of the fragment type.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;


final class JourneyHomeV2SimilarJourneyConsumer implements DataFetcher.ResultCallback {
    /**
     * Set once at construction and reachable for as long as the fetcher holds this callback.
     */
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2SimilarJourneyConsumer(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way other code can build one, because the constructor is private.
     */
    public static DataFetcher.ResultCallback create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2SimilarJourneyConsumer(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2SimilarJourneyConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A null result passes through as null. Any non-null object of another type throws
        // ClassCastException before the fragment runs.
        this.fragment.updateSimilarJourney((GroupInfoListResult) result);
    }
}
