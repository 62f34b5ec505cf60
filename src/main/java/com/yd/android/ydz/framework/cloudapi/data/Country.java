/*
 * Serializable Gson model of a country with id and Chinese and English names, as listed inside
 * Continent's country list.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable {

    @SerializedName("_id")
    private long mId;

    @SerializedName("cn_name")
    private String mCnName;

    @SerializedName("en_name")
    private String mEnName;

    public Country() {
    }

    public long getId() {
        return mId;
    }

    public String getCnName() {
        return mCnName;
    }

    public String getEnName() {
        return mEnName;
    }
}
