/*
 * Fits the order list response into the shared list result type. The OrderInfo entries come from
 * the JSON key "business_list".
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;

import java.util.ArrayList;

/**
 * Result of orderInfo list
 */
public class OrderListResult extends ListRequestResult<OrderInfo, OrderListResult.WrapOrderData>{

    public static class WrapOrderData extends ListRequestResult.ListWrapper<OrderInfo>{

        /**
         * Read from "business_list", the same key RechargeIntroListResult uses, so the two results
         * are told apart only by the element type each wrapper declares.
         */
        @SerializedName("business_list")
        private ArrayList<OrderInfo> mOrderList;
        @Override
        public ArrayList<OrderInfo> getInnerDataList() {
            return mOrderList;
        }
    }
}
