/*
 * Discover home page payload filled by Gson, holding four item lists (banner, custom tour tags,
 * domestic hot, overseas hot), each built from FoundHomeDataItem and null when its key is missing.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FoundHomeData {

    /**
     * 1. 横幅
     */
    @SerializedName("banner")
    private ArrayList<FoundHomeDataItem> mBannerList;

    /**
     * 2. 定制游
     */
    @SerializedName("hot_group_tag")
    private ArrayList<FoundHomeDataItem> mGroupTagList;

    /**
     * 3. 国内热门
     */
    @SerializedName("hot_domestic")
    private ArrayList<FoundHomeDataItem> mDomesticList;

    /**
     * 4. 国外热门
     */
    @SerializedName("hot_external")
    private ArrayList<FoundHomeDataItem> mExternalList;

    /**
     * Returns the stored list itself, so a caller that edits it changes this object.
     */
    public ArrayList<FoundHomeDataItem> getBannerList() {
        return mBannerList;
    }

    public ArrayList<FoundHomeDataItem> getGroupTagList() {
        return mGroupTagList;
    }

    public ArrayList<FoundHomeDataItem> getDomesticList() {
        return mDomesticList;
    }

    public ArrayList<FoundHomeDataItem> getExternalList() {
        return mExternalList;
    }
}
