/*
 * Serializable Gson model of a continent with its names and the Country entries parsed from
 * country_list; the id comes from the ancient_id key, not _id.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Continent implements Serializable {

    @SerializedName("ancient_id")
    private long mId;

    @SerializedName("cn_name")
    private String mCnName;

    @SerializedName("en_name")
    private String mEnName;

    /**
     * Null when the JSON lacks country_list; the getter returns this same list, not a copy.
     */
    @SerializedName("country_list")
    private ArrayList<Country> mCountryList;

    public Continent() {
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

    public ArrayList<Country> getCountryList() {
        return mCountryList;
    }
}
