/*
 * Gson-mapped reply holding the values the client needs to finish this payment: response code and
 * message, transaction time, the tn value and the outTradeNo order number. With no setters, only
 * Gson fills these fields.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用银联完成本次支付.
 */
public class UnionPayment implements Serializable {
    @SerializedName("respCode")
    private String mRespCode;
    @SerializedName("respMsg")
    private String mRespMsg;
    @SerializedName("txnTime")
    private String mTxnTime;
    @SerializedName("tn")
    private String mTn;
    @SerializedName("outTradeNo")
    private String mOutTradeNo;

    public String getRespCode() {
        return mRespCode;
    }

    public String getRespMsg() {
        return mRespMsg;
    }

    public String getTn() {
        return mTn;
    }

    public String getTxnTime() {
        return mTxnTime;
    }

    /**
     * Returns the outTradeNo field; the getter name drops the Out prefix.
     */
    public String getTradeNo() {
        return mOutTradeNo;
    }

}
