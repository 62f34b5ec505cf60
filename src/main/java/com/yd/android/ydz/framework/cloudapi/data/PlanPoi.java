/*
 * Holds one point of interest read from JSON: its names, photo, price, contact and opening
 * details, plus two descriptive texts that getSpotInfo chooses between.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.util.StringUtils;

import java.io.Serializable;

public class PlanPoi implements Serializable {
    @SerializedName("_id")
    private long mId;

    @SerializedName("type_id")
    private int mTypeId;

    @SerializedName("cn_name")
    private String mCnName;

    @SerializedName("en_name")
    private String mEnName;

    @SerializedName("photo")
    private String mCoverImgUrl;

    @SerializedName("price")
    private int mPrice;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("open_time")
    private String mOpenTime;

    /**
     * The JSON key is spelled trafict here, while the getter is named getTraffic.
     */
    @SerializedName("trafict")
    private String mTraffic;

    @SerializedName("price_desc")
    private String mPriceDesc;

    @SerializedName("introduction")
    private String mIntro;

    @SerializedName("desc")
    private String mDesctription;

    public long getId() {
        return mId;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public String getCnName() {
        return mCnName;
    }

    public String getEnName() {
        return mEnName;
    }

    public String getCoverImgUrl() {
        return mCoverImgUrl;
    }

    public int getPrice() {
        return mPrice;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getOpenTime() {
        return mOpenTime;
    }

    public String getTraffic() {
        return mTraffic;
    }

    public String getPriceDesc() {
        return mPriceDesc;
    }

    public String getIntro() {
        return mIntro;
    }

    public String getDesctription() {
        return mDesctription;
    }

    /**
     * Prefers the desc text and falls back to introduction when StringUtils.isEmpty reports desc
     * as empty. If both are absent, the result is whatever the introduction field holds, possibly
     * null.
     */
    public String getSpotInfo() {
        return StringUtils.isEmpty(mDesctription)?mIntro:mDesctription;
    }
}
