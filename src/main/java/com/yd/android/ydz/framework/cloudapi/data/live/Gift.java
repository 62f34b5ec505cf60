/*
 * A gift entry with an id, a diamond count as a long and a gift count, filled by Gson or built
 * directly with the three-argument constructor. The gift count is the only value that can change
 * after construction.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;

public class Gift {
    @SerializedName("_id")
    private long mId;

    @SerializedName("gift_count")
    private int mGiftCount;

    @SerializedName("diamond_count")
    private long mDiamondCount;

    public int getGiftCount() {
        return mGiftCount;
    }

    public long getId() {
        return mId;
    }

    public long getDiamondCount() {
        return mDiamondCount;
    }

    public Gift() {
    }

    /**
     * Parameter order is id, diamond count, gift count, which differs from the field order, so
     * positional mix-ups compile silently when the long and int values swap.
     */
    public Gift(long id, long diamondCount, int giftCount) {
        mId = id;
        mDiamondCount = diamondCount;
        mGiftCount = giftCount;
    }

    public void setGiftCount(int giftCount) {
        mGiftCount = giftCount;
    }
}
