/*
 * Carries an earnings summary read from JSON: a diamond count, an access money amount and an
 * integer access rate, each returned by its getter unchanged.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

/**
 * 收益详细
 */
public class ProfitDetail {
    @SerializedName("diamond_count")
    private long mDiamondCount;

    @SerializedName("access_money")
    private long mAccessMoney;

    @SerializedName("access_rate")
    private int mAccessRate;

    public long getDiamondCount() {
        return mDiamondCount;
    }

    public long getAccessMoney() {
        return mAccessMoney;
    }

    public int getAccessRate() {
        return mAccessRate;
    }
}
