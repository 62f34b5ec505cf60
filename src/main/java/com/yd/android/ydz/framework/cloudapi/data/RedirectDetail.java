/*
 * Holds a redirect target read from JSON: an id, a title, a remark, the link to open, and a share
 * id with its CommonShareInfo. There are getters but no setters, so within this class only
 * deserialization fills the fields.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

public class RedirectDetail {
    @SerializedName("_id")
    private long mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("remark")
    private String mRemark;

    @SerializedName("link")
    private String mLink;

    @SerializedName("share_id")
    private long mShareId;

    @SerializedName("share_info")
    private CommonShareInfo mShareInfo;

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getLink() {
        return mLink;
    }

    public long getShareId() {
        return mShareId;
    }

    public CommonShareInfo getShareInfo() {
        return mShareInfo;
    }
}
