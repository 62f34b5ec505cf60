/*
 * Relays each DataFetcher result to JourneyHomeV2Fragment.updatePlanDetail as a PlanDetailResult,
 * so the fetcher stays unaware of the fragment type.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;


final class JourneyHomeV2PlanDetailConsumer implements DataFetcher.ResultCallback {
    /**
     * Set once at construction and reachable while the fetcher holds this callback.
     */
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2PlanDetailConsumer(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way other code can build one, because the constructor is private.
     */
    public static DataFetcher.ResultCallback create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2PlanDetailConsumer(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2PlanDetailConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A null result passes through as null. A non-null object of another type throws
        // ClassCastException before the fragment runs.
        this.fragment.updatePlanDetail((PlanDetailResult) result);
    }
}
