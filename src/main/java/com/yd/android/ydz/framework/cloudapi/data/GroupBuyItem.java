/*
 * Maps a shorter form of a group-buy order: id, status, creation time, embedded GroupInfo, group
 * id and merchant trade number, with no member count or list. Status is read as an int here. It is
 * read-only, so missing keys leave numbers at 0 and objects null.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

public class GroupBuyItem {
    /** 订单id */
    @SerializedName("_id")
    private long mId;

    /** 订单状态 */
    @SerializedName("status")
    private int mStatus;

    /** 订单创建时间 */
    @SerializedName("create_time")
    private long mCreateTime;

    /** 团信息 */
    @SerializedName("group_info")
    private GroupInfo mGroupInfo;

    /** 团信息id */
    @SerializedName("group_id")
    private long mGroupId;

    /** 商户交易单号 */
    @SerializedName("out_trade_no")
    private String mOutTradeNo;

    public long getId() {
        return mId;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getCreateTime() {
        return mCreateTime;
    }


    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }


    public long getGroupId() {
        return mGroupId;
    }


    public String getOutTradeNo() {
        return mOutTradeNo;
    }
}
