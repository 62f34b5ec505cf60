package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;


/**
 * Keeps both the fragment and a PlanInfo given at creation. Every produce() call passes that same
 * PlanInfo to fetchPlanDetail, so repeated fetches reuse it.
 */
final class JourneyHomeV2PlanInfoSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV2Fragment fragment;
    private final PlanInfo planInfo;

    private JourneyHomeV2PlanInfoSupplier(JourneyHomeV2Fragment fragment, PlanInfo planInfo) {
        this.fragment = fragment;
        this.planInfo = planInfo;
    }

    public static DataFetcher.ResultSupplier create(JourneyHomeV2Fragment fragment, PlanInfo planInfo) {
        return new JourneyHomeV2PlanInfoSupplier(fragment, planInfo);
    }

    private static DataFetcher.ResultSupplier newInstance(JourneyHomeV2Fragment fragment, PlanInfo planInfo) {
        return new JourneyHomeV2PlanInfoSupplier(fragment, planInfo);
    }

    @Override
    public Object produce() {
        return this.fragment.fetchPlanDetail(this.planInfo);
    }
}
