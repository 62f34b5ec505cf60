/*
 * A serializable address record filled by Gson from JSON. The accessors turn the integer foreign
 * and hot flags into booleans and return every other field as parsed.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotAddr implements Serializable {

    @SerializedName("_id")
    private int mId;
    /**
     * 是否是国外地址
     */
    @SerializedName("is_foreign")
    private int mForeign;
    /**
     * 是否是热门地址
     */
    @SerializedName("is_hot")
    private int mHot;

    /**
     * 热门月份
     */
    @SerializedName("hot_month")
    private int mHotMonth;

    @SerializedName("area_code")
    private int mAreaCode;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("area")
    private String mArea;

    @SerializedName("title")
    private String mTitle;

    public int getId() {
        return mId;
    }

    /**
     * Any positive value counts as foreign. Zero, a negative value, or a missing key (which leaves
     * the int at 0) reads as false; isHot follows the same rule.
     */
    public boolean isForeign() {
        return mForeign > 0;
    }

    public boolean isHot() {
        return mHot > 0;
    }

    public int getHotMonth() {
        return mHotMonth;
    }

    public int getAreaCode() {
        return mAreaCode;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getArea() {
        return mArea;
    }

    public String getTitle() {
        return mTitle;
    }
}
