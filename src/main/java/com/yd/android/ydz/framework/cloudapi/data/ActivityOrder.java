/*
 * Gson model of one order for an activity: trade number and status, order count, phone, paid
 * amount and creation time, with the full ActivityIntro nested under activity_info.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

public class ActivityOrder {

    @SerializedName("activity_id")
    public long mActivityId;
    @SerializedName("activity_info")
    public ActivityIntro mActivityIntro;
    @SerializedName("create_time")
    public long mCreateTime;
    @SerializedName("order_count")
    public long mOrderCount;
    @SerializedName("out_trade_no")
    public String mOutTradeNo;
    @SerializedName("out_trade_status")
    public int mOutTradeStatus;
    @SerializedName("phone")
    public String mPhone;
    @SerializedName("pay_amount")
    public int mPayAmount;
}
