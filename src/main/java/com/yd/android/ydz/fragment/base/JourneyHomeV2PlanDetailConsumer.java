package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;


/**
 * Passes each DataFetcher result to the fragment's updatePlanDetail.
 */
final class JourneyHomeV2PlanDetailConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2PlanDetailConsumer(JourneyHomeV2Fragment environutil) {
        this.fragment = environutil;
    }

    public static DataFetcher.ResultCallback create(JourneyHomeV2Fragment environutil) {
        return new JourneyHomeV2PlanDetailConsumer(environutil);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV2Fragment environutil) {
        return new JourneyHomeV2PlanDetailConsumer(environutil);
    }

    @Override
    public void onResult(Object result) {
        // The result must be a PlanDetailResult or null. Any other type throws ClassCastException
        // here.
        this.fragment.updatePlanDetail((PlanDetailResult) result);
    }
}
