/*
 * Gson-mapped choices for tagging a new post: the full tag list and the recently used tags, each
 * null when its key is missing.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 发布动态中标签选择信息
 */
public class TrendTagForChoose {
    // 标签列表
    @SerializedName("tag_list")
    private ArrayList<Tag> mTagList;
    // 最近使用的标签列表
    @SerializedName("history_tag_list")
    private ArrayList<Tag> mHistoryTagList;

    public ArrayList<Tag> getTagList() {
        return mTagList;
    }

    public ArrayList<Tag> getHistoryTagList() {
        return mHistoryTagList;
    }
}
