/*
 * Serializable Gson model of the reply to creating an order, carrying only the out_trade_no trade
 * number, read back through getTradeNo.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 创建订单的返回对象
 */
public class CreatePaymentInfo implements Serializable {

    @SerializedName("out_trade_no")
    private String mTradeNo;

    public String getTradeNo() {
        return mTradeNo;
    }
}
