package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;

/**
 * Supplier that runs requestCreateGroup for one PlanDetail2. The detail is held by reference, so
 * changes made to it before produce() runs are seen by the request.
 */
final class CreateGroupSupplier implements DataFetcher.ResultSupplier {
    private final PlanDetail2 detail;

    private CreateGroupSupplier(PlanDetail2 detail) {
        this.detail = detail;
    }

    public static DataFetcher.ResultSupplier create(PlanDetail2 detail) {
        return  new CreateGroupSupplier(detail);
    }

    private static DataFetcher.ResultSupplier newInstance(PlanDetail2 detail) {
        return  new CreateGroupSupplier(detail);
    }

    @Override
    public Object produce() {
        return NewChooseTravelDateFragment.requestCreateGroup(this.detail);
    }
}
