/*
 * Serializable Gson model of shareable content: title, image, link and remark, with an id and
 * creation time. Every field is private and has a getter but no setter, so values are meant to
 * arrive through parsing.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonShareInfo implements Serializable {

    @SerializedName("_id")
    private long mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("img")
    private String mImg;

    @SerializedName("link")
    private String mLink;

    @SerializedName("create_time")
    private long mCreateTime;

    @SerializedName("remark")
    private String mRemark;

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImg() {
        return mImg;
    }

    public String getLink() {
        return mLink;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getRemark() {
        return mRemark;
    }
}
