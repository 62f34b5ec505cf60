/*
 * Defers the fragment's plan detail query for one plan until a DataFetcher calls produce, keeping
 * the plan chosen when the supplier was made.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;

final class GroupHomePlanInfoCallable implements DataFetcher.ResultSupplier {

    private final GroupHomeV3Fragment fragment;

    /**
     * The reference is fixed at creation, so later changes to which plan the fragment shows do not
     * reach a supplier already built.
     */
    private final PlanInfo planInfo;


    private GroupHomePlanInfoCallable(final GroupHomeV3Fragment fragment,
                                      final PlanInfo planInfo) {
        this.fragment = fragment;
        this.planInfo = planInfo;
    }


    public static DataFetcher.ResultSupplier create(final GroupHomeV3Fragment fragment, final PlanInfo info) {
        return new GroupHomePlanInfoCallable(fragment, info);
    }


    @Override
    public Object produce() {
        // Passes the captured plan to the query and returns its result unchanged, leaving the cast
        // to the callback.
        return fragment.queryPlanDetailResult(planInfo);
    }

}
