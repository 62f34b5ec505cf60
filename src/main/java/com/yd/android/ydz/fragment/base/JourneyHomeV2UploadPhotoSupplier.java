package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;


/**
 * Keeps no fragment, only the plan detail given at creation. It calls the static
 * saveGroupImage with that same object every time.
 */
final class JourneyHomeV2UploadPhotoSupplier implements DataFetcher.ResultSupplier {
    private final PlanDetail2 planDetail;

    private JourneyHomeV2UploadPhotoSupplier(PlanDetail2 planDetail2) {
        this.planDetail = planDetail2;
    }

    public static DataFetcher.ResultSupplier create(PlanDetail2 planDetail2) {
        return new JourneyHomeV2UploadPhotoSupplier(planDetail2);
    }

    private static DataFetcher.ResultSupplier newInstance(PlanDetail2 planDetail2) {
        return new JourneyHomeV2UploadPhotoSupplier(planDetail2);
    }

    @Override
    public Object produce() {
        return JourneyHomeV2Fragment.saveGroupImage(this.planDetail);
    }
}
