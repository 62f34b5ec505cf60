/*
 * Gson-mapped tag with id, name, creation time and type; tags sort and print by name, so lists of
 * them can be ordered and shown directly.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 标签.
 */
public class Tag implements Serializable, Comparable<Tag> {
    @SerializedName("_id")
    private long mId;
    // 标签名称
    @SerializedName("name")
    private String mName;
    // 标签创建时间
    @SerializedName("create_time")
    private long mCreateTime;
    // 标签类型
    @SerializedName("tag_type")
    private int mTagType;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public int getTagType() {
        return mTagType;
    }

    /**
     * Compares names only, case-sensitively through String.compareTo, so two tags with equal names
     * but different ids compare as 0.
     */
    @Override
    public int compareTo(Tag o) {
        return mName.compareTo(o.mName);
    }

    @Override
    public String toString() {
        return mName;
    }

}
