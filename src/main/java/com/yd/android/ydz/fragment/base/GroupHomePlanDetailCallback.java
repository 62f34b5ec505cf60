/*
 * Hands a plan detail result from a DataFetcher to the group home fragment's updatePlanDetail; the
 * class only casts and forwards.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;

final class GroupHomePlanDetailCallback implements DataFetcher.ResultCallback {

    private final GroupHomeV3Fragment fragment;


    private GroupHomePlanDetailCallback(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(final GroupHomeV3Fragment fragment) {
        return new GroupHomePlanDetailCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast expects a PlanDetailResult; any other type throws ClassCastException and
        // updatePlanDetail is not called.
        fragment.updatePlanDetail((PlanDetailResult) obj);
    }

}
