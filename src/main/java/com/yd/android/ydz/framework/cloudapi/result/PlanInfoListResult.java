/*
 * Fits the plan list response into the shared list result type. WrapPlanInfo reads PlanInfo
 * entries from "plan_list" and exposes them through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;

import java.util.ArrayList;

/**
 * 行程列表的结果
 */
public class PlanInfoListResult extends ListRequestResult<PlanInfo, PlanInfoListResult.WrapPlanInfo> {

    public static class WrapPlanInfo extends ListRequestResult.ListWrapper<PlanInfo> {

        /**
         * Gson fills this from "plan_list". It stays null when the response omits that key.
         */
        @SerializedName("plan_list")
        private ArrayList<PlanInfo> mPlanInfoList;

        @Override
        public ArrayList<PlanInfo> getInnerDataList() {
            return mPlanInfoList;
        }
    }

}
