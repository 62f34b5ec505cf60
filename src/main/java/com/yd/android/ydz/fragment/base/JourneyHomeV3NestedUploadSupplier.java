/*
 * DataFetcher.ResultSupplier holding only a PlanDetail2, whose produce returns the static
 * JourneyHomeV3Fragment.createPhotoGroupRequest for it, so no fragment instance is needed.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;

final class JourneyHomeV3NestedUploadSupplier implements DataFetcher.ResultSupplier {
    private final PlanDetail2 planDetail;

    private JourneyHomeV3NestedUploadSupplier(PlanDetail2 planDetail2) {
        this.planDetail = planDetail2;
    }

    /**
     * Each call returns a new supplier that captures the given PlanDetail2 reference.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(PlanDetail2 planDetail2) {
        return new JourneyHomeV3NestedUploadSupplier(planDetail2);
    }

    private static DataFetcher.ResultSupplier create(PlanDetail2 planDetail2) {
        return new JourneyHomeV3NestedUploadSupplier(planDetail2);
    }

    @Override
    public Object produce() {
        // This matches the produce of JourneyHomeV3UploadPhotoSupplier.
        return JourneyHomeV3Fragment.createPhotoGroupRequest(this.planDetail);
    }
}
