/*
 * DataFetcher.ResultCallback that casts the fetched object to PlanDetailResult and hands it to
 * JourneyHomeV3Fragment.updatePlanDetail.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;

final class JourneyHomeV3PlanDetailConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3PlanDetailConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Returns a fresh callback on each call, and only the fragment is held.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3PlanDetailConsumer(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3PlanDetailConsumer(journeyHomeV3Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A result of another type throws ClassCastException, while null passes the cast to the
        // fragment.
        this.fragment.updatePlanDetail((PlanDetailResult) obj);
    }
}
