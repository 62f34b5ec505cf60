/*
 * Delivers a plan-detail fetch to one fragment. of() binds the callback, and onResult casts the
 * fetched object to PlanDetailResult before calling updatePlanDetail; if the supplier produced
 * another type, the cast throws ClassCastException.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;

final class BaseGroupHomePlanDetailCallback implements DataFetcher.ResultCallback {

    private final BaseGroupHomeFragment fragment;

    private BaseGroupHomePlanDetailCallback(BaseGroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(BaseGroupHomeFragment fragment) {
        return new BaseGroupHomePlanDetailCallback(
                fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updatePlanDetail((PlanDetailResult) result);
    }

}
