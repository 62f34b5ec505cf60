/*
 * Gson-mapped model pairing a tag's name with the trends listed under trend_list; both getters
 * return the stored values, or null when a key was absent.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A hot tag with its latest trends.
 */
public class HotTagTrend implements Serializable {

    @SerializedName("name")
    private String mName;

    @SerializedName("trend_list")
    private ArrayList<FindInfo> mFindInfoList;

    public String getName() {
        return mName;
    }

    public ArrayList<FindInfo> getFindInfoList() {
        return mFindInfoList;
    }
}
