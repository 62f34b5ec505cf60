/*
 * Maps one group-buy order from the server's JSON: order id, status, creation time, merchant trade
 * number, the embedded GroupInfo and its id, and the number and list of members who have joined.
 * The class has no setters, so values arrive only through Gson filling the private fields by their
 * @SerializedName keys. A key missing from the JSON leaves its number at 0 and its object or list
 * null, and the getters return those values unchanged.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupBuyDetail {
    /** 订单id */
    @SerializedName("_id")
    private long mId;

    /** 订单状态 */
    @SerializedName("status")
    private long mStatus;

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
    private String mTradeNo;

    /** 已参团人数 */
    @SerializedName("buy_member_count")
    private int mBuyCount;

    /** 已参团列表 */
    @SerializedName("buy_member_list")
    private ArrayList<User> mMemberList;

    public long getId() {
        return mId;
    }

    public long getStatus() {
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


    public String getTradeNo() {
        return mTradeNo;
    }


    public int getBuyCount() {
        return mBuyCount;
    }

    public ArrayList<User> getMemberList() {
        return mMemberList;
    }
}
