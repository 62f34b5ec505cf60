package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;


/**
 * Keeps only the plan detail, not the fragment, and calls the static saveGroupTitle with it.
 * It does not keep any fragment alive.
 */
final class JourneyHomeV2SaveTitleSupplier implements DataFetcher.ResultSupplier {
    private final PlanDetail2 planDetail;

    private JourneyHomeV2SaveTitleSupplier(PlanDetail2 planDetail2) {
        this.planDetail = planDetail2;
    }

    public static DataFetcher.ResultSupplier create(PlanDetail2 planDetail2) {
        return new JourneyHomeV2SaveTitleSupplier(planDetail2);
    }

    private static DataFetcher.ResultSupplier newInstance(PlanDetail2 planDetail2) {
        return new JourneyHomeV2SaveTitleSupplier(planDetail2);
    }

    @Override
    public Object produce() {
        return JourneyHomeV2Fragment.saveGroupTitle(this.planDetail);
    }
}
