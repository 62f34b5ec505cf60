/*
 * Geek order detail filled by Gson: one payment record, a list of payment records and a plan
 * summary, each null when its key is missing.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so the whole detail can be stored or passed as one object as long as its field
 * types also implement Serializable.
 */
public class GeekOrderDetail implements Serializable {

    /**
     * 1. 支付信息
     */
    @SerializedName("pay_info")
    private OrderInfo mPayInfo;

    /**
     *  支付列表
     */
    @SerializedName("pay_list")
    private ArrayList<OrderInfo> mPayList;

    /**
     * 行程单概要信息
     */
    @SerializedName("plan_info")
    private PlanInfo mPlanInfo;


    public OrderInfo getPayInfo() {
        return mPayInfo;
    }

    public ArrayList<OrderInfo> getPayList() {
        return mPayList;
    }

    public PlanInfo getPlanInfo() {
        return mPlanInfo;
    }
}
