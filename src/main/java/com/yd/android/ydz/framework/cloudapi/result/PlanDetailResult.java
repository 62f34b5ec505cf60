package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.PlanDetail;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;

import java.util.ArrayList;

/**
 * {@link #isEmpty()} 用于判断行程详情里面的规划列表是否为空。
 */
public class PlanDetailResult extends SingleRequestResult<PlanDetail> {

    /**
     * 规划详情是不是为空
     * @return  true, if plandetail is null or plandetail.list is empty
     */
    public boolean isEmpty() {
        final PlanDetail planData = getData();
        // A null PlanDetail counts as empty, and so does a null or empty plan list, so callers
        // need no separate null check.
        if (planData != null) {
            final ArrayList<Plan> planList = planData.getPlanList();
            return planList == null || planList.isEmpty();
        }
        return true;
    }

}
