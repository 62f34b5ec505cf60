/*
 * Groups an order response parsed by Gson: the payment record from pay_info as an OrderInfo, the
 * Plan entries from pay_details and the PlanInfo from plan_info. The getters hand back the parsed
 * objects themselves, and each is null when its key was missing.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetail implements Serializable {

    @SerializedName("pay_info")
    private OrderInfo mOrderInfo;

    @SerializedName("pay_details")
    private ArrayList<Plan> mPlanList;

    @SerializedName("plan_info")
    private PlanInfo mPlanInfo;

    public PlanInfo getPlanInfo() {
        return mPlanInfo;
    }

    public OrderInfo getOrderInfo() {
        return mOrderInfo;
    }

    public ArrayList<Plan> getPlanList() {
        return mPlanList;
    }
}
