/*
 * Gson-mapped voucher: string id, creation and expiry times, status, amount, type, a wechat_no
 * value and a name, all read-only after parsing since no setters exist.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 代金券信息.
 */
public class Voucher implements Serializable {

    // 代金券Id
    @SerializedName("_id")
    private String mId;
    // 创建时间
    @SerializedName("create_time")
    private long mCreateTime;
    // 到期时间
    @SerializedName("disactive_time")
    private long mDisactiveTime;
    // 状态
    @SerializedName("status")
    private int mStatus;
    // 金额
    @SerializedName("money")
    private int mMoney;
    // 类型
    @SerializedName("type_id")
    private int mTypeId;
    // 微信号
    @SerializedName("wechat_no")
    private String mWechatNo;
    // 名称
    @SerializedName("name")
    private String mName;

    public String getId() {
        return mId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * The amount is an int as received; no currency unit or scaling is applied here.
     */
    public int getMoney() {
        return mMoney;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public String getWechatNo() {
        return mWechatNo;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the disactive_time value, the expiry time named on the field; comparing it with the
     * current time is left to callers.
     */
    public long getDisactiveTime() {
        return mDisactiveTime;
    }
}
