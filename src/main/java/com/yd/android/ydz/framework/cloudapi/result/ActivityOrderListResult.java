/*
 * Types a list reply of ActivityOrder items for Gson, and ActivityOrderData hands the parsed list
 * to ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.ActivityOrder;

import java.util.ArrayList;

public class ActivityOrderListResult extends ListRequestResult<ActivityOrder, ActivityOrderListResult.ActivityOrderData> {
    public static class ActivityOrderData extends ListRequestResult.ListData<ActivityOrder>{
        /**
         * Orders arrive under the key business_list, not under a key named after the type, and the
         * field is null if that key is missing.
         */
        @SerializedName("business_list")
        private ArrayList<ActivityOrder> mList;

        @Override
        public ArrayList<ActivityOrder> getInnerDataList() {
            return mList;
        }
    }
}
