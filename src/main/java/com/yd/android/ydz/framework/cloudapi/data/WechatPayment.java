/*
 * Gson-mapped parameters the client uses to complete a second payment step: trade number, prepay
 * id, package, partner id, app id, nonce, timestamp and signature. All stay strings exactly as
 * received, the timestamp included, and with no setters the values reach callers unchanged.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 需要由客户端完成第二次支付.
 */
public class WechatPayment implements Serializable {

    @SerializedName("out_trade_no")
    private String mTradeNo;
    @SerializedName("prepayId")
    private String mPrepayId;
    @SerializedName("package")
    private String mPackage;
    @SerializedName("partnerId")
    private String mPartnerId;
    @SerializedName("appId")
    private String mAppId;
    @SerializedName("nonceStr")
    private String mNonceStr;
    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("paySign")
    private String mPaySign;

    public String getTradeNo() {
        return mTradeNo;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getPartnerId() {
        return mPartnerId;
    }

    public String getPrepayId() {
        return mPrepayId;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getNonceStr() {
        return mNonceStr;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public String getPaySign() {
        return mPaySign;
    }
}
