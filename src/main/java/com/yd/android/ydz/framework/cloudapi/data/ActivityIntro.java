/*
 * Gson model of one activity's detail as read from the cloud API, with small nested beans for its
 * location, tag and cover images. Every field is public and is filled directly from the JSON key
 * named in its annotation, so the class has no accessors.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityIntro {

    /**
     * Venue of the activity; latitude and longitude stay 0.0 when the JSON omits them, because
     * Gson leaves primitive fields at their defaults.
     */
    public static class LocationInfoBean {
        @SerializedName("address")
        public String mAddress;
        @SerializedName("latitude")
        public double mLatitude;
        @SerializedName("longitude")
        public double mLongitude;
        @SerializedName("name")
        public String mName;
    }

    public static class TagInfoBean {
        @SerializedName("tag_id")
        public long mTagId;
        @SerializedName("tag_name")
        public String mTagName;
    }

    public static class CoversBean {
        @SerializedName("_id")
        public long mId;
        @SerializedName("img")
        public String mImg;
    }

    @SerializedName("_id")
    public long mId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("start_time")
    public long mStartTime;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("number")
    public int mNumber;
    @SerializedName("notice")
    public String mNotice;
    @SerializedName("introduction")
    public String mIntroduction;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("status")
    public int mStatus;
    @SerializedName("user_info")
    public User mUserInfo;
    @SerializedName("covers")
    public List<CoversBean> mCovers;
    @SerializedName("tag_info")
    public TagInfoBean mTagInfo;
    /**
     * Declared as Object, so Gson fills it with a generic structure (maps, lists, strings or
     * numbers) matching whatever the JSON holds, not with a typed model.
     */
    @SerializedName("activities")
    public Object mActivities;
    @SerializedName("location_info")
    public LocationInfoBean mLocationInfo;
    @SerializedName("share_info")
    public CommonShareInfo mShareInfo;


}
