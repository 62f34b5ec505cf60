/*
 * Runs a plan-detail fetch for DataFetcher. of() captures the fragment and a PlanInfo, and
 * produce() later passes that same PlanInfo to fetchPlanDetail and returns its result unchanged.
 * Only the reference is kept, so changes made to the info after of() are seen when produce() runs.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;

final class BaseGroupHomePlanUpdateSupplier implements DataFetcher.ResultSupplier {

    private final BaseGroupHomeFragment fragment;
    private final PlanInfo info;

    private BaseGroupHomePlanUpdateSupplier(BaseGroupHomeFragment fragment, PlanInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    public static DataFetcher.ResultSupplier of(BaseGroupHomeFragment fragment, PlanInfo info) {
        return new BaseGroupHomePlanUpdateSupplier(
                fragment, info);
    }

    @Override
    public Object produce() {
        return fragment.fetchPlanDetail(info);
    }

}
