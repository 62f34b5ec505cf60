/*
 * DataFetcher.ResultSupplier that keeps a PlanDetail2 and, on produce, returns the static
 * JourneyHomeV3Fragment.createPhotoGroupRequest for it, so it needs no fragment instance.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;

final class JourneyHomeV3UploadPhotoSupplier implements DataFetcher.ResultSupplier {
    private final PlanDetail2 planDetail;

    private JourneyHomeV3UploadPhotoSupplier(PlanDetail2 planDetail2) {
        this.planDetail = planDetail2;
    }

    /**
     * Each call returns a new supplier that captures the given PlanDetail2 reference.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(PlanDetail2 planDetail2) {
        return new JourneyHomeV3UploadPhotoSupplier(planDetail2);
    }

    private static DataFetcher.ResultSupplier create(PlanDetail2 planDetail2) {
        return new JourneyHomeV3UploadPhotoSupplier(planDetail2);
    }

    @Override
    public Object produce() {
        // This behaves exactly like the produce of JourneyHomeV3NestedUploadSupplier.
        return JourneyHomeV3Fragment.createPhotoGroupRequest(this.planDetail);
    }
}
