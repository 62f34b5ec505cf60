/*
 * Records one diamond top-up as read from JSON: the paying user and member id, the amount paid and
 * diamonds granted, creation and modification times, the third-party trade number and status, and
 * refund details. Its two helper methods judge success from the status field alone.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

public class RechargeIntro {
    @SerializedName("_id")
    private long mId;                //钻石充值条目id

    @SerializedName("type_id")
    private long mTypeId;             //钻石兑换id

    @SerializedName("source")
    private int mSource;            //充值来源

    @SerializedName("member_id")
    private long mMemberId;         //用户id

    @SerializedName("user_info")
    private User mUser;             //充值用户

    @SerializedName("title")
    private String mTitle;          //充值标题

    @SerializedName("pay_amount")
    private int mPayAmount;      //充值金额

    @SerializedName("diamond_count")
    private long mDiamondCount;      //充值钻石数量

    @SerializedName("create_time")
    private long mCreateTime;     //充值创建时间

    @SerializedName("modify_time")
    private long mModifyTime;     //充值修改时间

    @SerializedName("out_trade_no")
    private String mOutTradeNo;     //充值在第三方平台的id

    @SerializedName("out_trade_status")
    private int mOutTradeStatus;     //充值在第三方平台对应的状态

    @SerializedName("status")
    private int mStatus;            //充值状态

    @SerializedName("refund_able")
    private boolean mRefundAble;      //是否可以退款

    @SerializedName("trade_no")
    private String mTradeNo;        //退款对应的第三方id

    /**
     * Unlike mOutTradeStatus, this status arrives as a string.
     */
    @SerializedName("trade_status")
    private String mTradeStatus;      //退款对应的 第三方 退款状态

    public long getId() {
        return mId;
    }

    public long getTypeId() {
        return mTypeId;
    }

    public int getSource() {
        return mSource;
    }

    public long getMemberId() {
        return mMemberId;
    }

    public User getUser() {
        return mUser;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getPayAmount() {
        return mPayAmount;
    }

    public long getDiamondCount() {
        return mDiamondCount;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public String getOutTradeNo() {
        return mOutTradeNo;
    }

    public int getOutTradeStatus() {
        return mOutTradeStatus;
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isRefundAble() {
        return mRefundAble;
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    public String getTradeStatus() {
        return mTradeStatus;
    }

    /**
     * Reads mStatus, not mTradeStatus. A value of 1 gives the success label, and every other
     * value, including 0 when status is absent, gives the unknown-status label.
     */
    public String getReadableTradeStatus(){
        return mStatus==1?"已成功":"未知状态";
    }

    /**
     * Uses the same test as getReadableTradeStatus, so the two always agree on which records count
     * as successful.
     */
    public boolean isSuccessStatus(){
        return mStatus==1;
    }
}
