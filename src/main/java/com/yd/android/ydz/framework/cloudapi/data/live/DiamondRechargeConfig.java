/*
 * Gson-mapped recharge option holding an id, a price, the diamond count it grants, an order value
 * and a remark. There are no setters or constructors besides the default, so instances only take
 * values through deserialization.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;

public class DiamondRechargeConfig {
    @SerializedName("_id")
    private long mId;

    @SerializedName("price")
    private int mPrice;

    @SerializedName("diamond_count")
    private int mDiamondCount;

    /**
     * Read as-is from the "order" key; nothing in this class sorts by it.
     */
    @SerializedName("order")
    private int mOrder;

    @SerializedName("remark")
    private String mRemark;

    public long getId() {
        return mId;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getDiamondCount() {
        return mDiamondCount;
    }

    public String getRemark() {
        return mRemark;
    }

    public int getOrder() {
        return mOrder;
    }
}
