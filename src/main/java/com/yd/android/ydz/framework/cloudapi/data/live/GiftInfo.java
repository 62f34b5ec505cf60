/*
 * Gson-mapped, read-only description of a gift type: id, status, image, title, unit, diamond cost
 * as a long, remark and an order value. Values only arrive through deserialization, since no
 * setters or custom constructors exist. The diamond count here shares its JSON key with Gift's
 * field of the same name.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;

public class GiftInfo {
    @SerializedName("_id")
    private long mId;
    @SerializedName("status")
    private int mStatus;
    @SerializedName("img")
    private String mImg;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("unit")
    private String mUnit;
    @SerializedName("diamond_count")
    private long mDiamondCount;
    @SerializedName("remark")
    private String mRemark;
    /**
     * Read as-is from the "order" key; nothing in this class sorts by it.
     */
    @SerializedName("order")
    private int mOrder;

    public long getId() {
        return mId;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getImg() {
        return mImg;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUnit() {
        return mUnit;
    }

    public long getDiamondCount() {
        return mDiamondCount;
    }

    public String getRemark() {
        return mRemark;
    }

    public int getOrder() {
        return mOrder;
    }
}
