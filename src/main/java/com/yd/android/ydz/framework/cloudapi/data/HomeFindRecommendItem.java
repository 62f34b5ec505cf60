/*
 * A recommendation entry that Gson fills from JSON by reflection, using the key named in each
 * SerializedName annotation. The getters return the parsed values unchanged, including the nested
 * GroupInfo list.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeFindRecommendItem {

    @SerializedName("_id")
    private int mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("type_id")
    private int mTypeId;
    @SerializedName("img")
    private String mImg;

    /**
     * The getter hands back this same ArrayList, so a caller that changes it changes this object.
     * It is null when the JSON has no list key.
     */
    @SerializedName("list")
    private ArrayList<GroupInfo> mGroupInfoList;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public String getImg() {
        return mImg;
    }

    public ArrayList<GroupInfo> getGroupInfoList() {
        return mGroupInfoList;
    }
}
