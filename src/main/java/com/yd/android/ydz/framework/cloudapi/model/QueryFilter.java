/*
 * Mutable holder of a trend's text, journey id, location, tags, images and travel details. Values
 * go in through setters whose names differ from the getters and come back through getters named
 * after the fields. mGroupId is a primitive, so it reads 0 when setId was never called, while the
 * boxed departure time stays null until setUserId is called.
 */
package com.yd.android.ydz.framework.cloudapi.model;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.JsonSerializable;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.ydz.framework.cloudapi.data.GeoInfo;

import java.util.ArrayList;

/**
 * A trend to publish (TrendApi.createTrend): the publish screens set it, the request reads it
 * under the keys' names. Fields left unset are not sent.
 */
public class QueryFilter {

    private String mDesc;

    private long mGroupId;

    /**
     * Kept by reference; a Poi writes itself to JSON through toJsonString.
     */
    private GeoInfo.Poi mLocation;

    /**
     * Written by setTitle and read by getTags.
     */
    private String mTags;

    /**
     * Kept by reference; each ImageRef serializes to JSON with the keys id and img.
     */
    private ArrayList<ImageRef> mImgList;

    private Long mDepartureTime;

    private String mDeparture;

    /**
     * Written by setSortKey; mArrivePlace is written the same way by setRegion.
     */
    private String mDeparturePlace;

    private String mArrivePlace;

    /**
     * The text comes back through getDesc.
     */
    public void setDescription(String desc) {
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Sets the id of the journey the trend belongs to.
     */
    public void setId(long groupId) {
        mGroupId = groupId;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setLocation(GeoInfo.Poi location) {
        mLocation = location;
    }

    public GeoInfo.Poi getLocation() {
        return mLocation;
    }

    /**
     * Sets the tags, separated by commas.
     */
    public void setTitle(String tags) {
        mTags = tags;
    }

    public String getTags() {
        return mTags;
    }

    public void setImages(ArrayList<ImageRef> images) {
        mImgList = images;
    }

    public ArrayList<ImageRef> getImgList() {
        return mImgList;
    }

    /**
     * Sets the departure time, in milliseconds.
     */
    public void setUserId(long departureTime) {
        mDepartureTime = departureTime;
    }

    public Long getDepartureTime() {
        return mDepartureTime;
    }

    public String getDeparture() {
        return mDeparture;
    }

    /**
     * Sets the place of departure.
     */
    public void setSortKey(String departurePlace) {
        mDeparturePlace = departurePlace;
    }

    public String getDeparturePlace() {
        return mDeparturePlace;
    }

    /**
     * Sets the place of arrival.
     */
    public void setRegion(String arrivePlace) {
        mArrivePlace = arrivePlace;
    }

    public String getArrivePlace() {
        return mArrivePlace;
    }

    /**
     * An uploaded picture of the trend.
     */
    public static class ImageRef implements JsonSerializable {
        @SerializedName("id")
        private long mId;

        @SerializedName("img")
        private String mUrl;

        public ImageRef(long id, String url) {
            mId = id;
            mUrl = url;
        }

        @Override
        public String toJsonString() {
            return JsonUtils.toJson2(this);
        }
    }
}
