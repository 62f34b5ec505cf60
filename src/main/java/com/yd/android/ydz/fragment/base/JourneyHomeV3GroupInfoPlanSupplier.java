/*
 * DataFetcher.ResultSupplier that pairs a JourneyHomeV3Fragment with a PlanInfo and, on produce,
 * returns the fragment's requestPlanDetail for that PlanInfo.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;

final class JourneyHomeV3GroupInfoPlanSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV3Fragment fragment;
    /**
     * Only the reference is kept, so any changes made to the same PlanInfo object after
     * construction are seen when produce runs.
     */
    private final PlanInfo planInfo;

    private JourneyHomeV3GroupInfoPlanSupplier(JourneyHomeV3Fragment journeyHomeV3Fragment, PlanInfo planInfo) {
        this.fragment = journeyHomeV3Fragment;
        this.planInfo = planInfo;
    }

    /**
     * Returns a new supplier on each call, and a null PlanInfo is not rejected here.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment, PlanInfo planInfo) {
        return new JourneyHomeV3GroupInfoPlanSupplier(journeyHomeV3Fragment, planInfo);
    }

    private static DataFetcher.ResultSupplier create(JourneyHomeV3Fragment journeyHomeV3Fragment, PlanInfo planInfo) {
        return new JourneyHomeV3GroupInfoPlanSupplier(journeyHomeV3Fragment, planInfo);
    }

    @Override
    public Object produce() {
        return this.fragment.requestPlanDetail(this.planInfo);
    }
}
