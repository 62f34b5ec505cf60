/*
 * Fits the PlanPoi list response into the shared list result type. The entries are read from the
 * JSON key "destination_list".
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.PlanPoi;

import java.util.ArrayList;

/**
 * ListRequest of PlanPoi
 */
public class PlanPoiListResult extends ListRequestResult<PlanPoi, PlanPoiListResult.WrapPlanPoi>{

    public static class WrapPlanPoi extends ListWrapper<PlanPoi> {
        /**
         * Taken from "destination_list". It is null if the response has no such key.
         */
        @SerializedName("destination_list")
        private ArrayList<PlanPoi> mPlanPoiList;

        @Override
        public ArrayList<PlanPoi> getInnerDataList() {
            return mPlanPoiList;
        }
    }
}
