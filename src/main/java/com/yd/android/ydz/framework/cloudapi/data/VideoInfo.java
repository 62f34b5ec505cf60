/*
 * Gson-mapped video record: id, linked plan id, title, VR flag, description, tags as one string,
 * link, thumbnail URL and view count. Only the link has a setter, so it is the one value callers
 * can replace after parsing; everything else stays as read from JSON.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频信息
 */
public class VideoInfo implements Serializable {
    // 视频ID
    @SerializedName("_id")
    private int mId;
    // 关联plan_id
    @SerializedName("plan_id")
    private long mPlanId;
    // 视频标题
    @SerializedName("title")
    private String mTitle;
    // 是否vr视频
    @SerializedName("is_vr")
    private boolean mVr;
    // 视频描述
    @SerializedName("remark")
    private String mRemark;
    // 视频标签
    @SerializedName("tags")
    private String mTags;
    // 视频链接
    @SerializedName("link")
    private String mLink;
    // 视频图片缩略图链接
    @SerializedName("img")
    private String mImgUrl;
    // 视频被浏览次数
    @SerializedName("view_count")
    private int mViewCount;

    public void setLink(String link) {
        mLink = link;
    }

    public long getPlanId() {
        return mPlanId;
    }

    public String getTags() {
        return mTags;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The id is an int while the plan id is a long, matching the field types Gson fills.
     */
    public int getId() {
        return mId;
    }

    /**
     * @return 视频链接
     */
    public String getLink() {
        return mLink;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public boolean isVr() {
        return mVr;
    }

    public int getViewCount() {
        return mViewCount;
    }
}
