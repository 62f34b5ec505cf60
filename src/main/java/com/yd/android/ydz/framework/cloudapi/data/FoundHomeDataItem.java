/*
 * One Discover home page item filled by Gson: id, title, description, image URL, order, module
 * type, click type and owner id. needImmesionStyle checks the module type against the GlobalType
 * module codes to pick a display style.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 发现-主页数据项
 */
public class FoundHomeDataItem implements Serializable {
    /**
     * 详情id
     */
    @SerializedName("_id")
    private long mId;

    /**
     * 标题
     */
    @SerializedName("title")
    private String mTitle;

    /**
     * 描述
     */
    @SerializedName("desc")
    private String mDescription;

    /**
     * 图片Url
     */
    @SerializedName("img")
    private String mImgUrl;

    /**
     * 顺序
     */
    @SerializedName("order")
    private int mOrder;

    /**
     * 模块类型
     */
    @SerializedName("module_type")
    private int mModuleType;

    /**
     * 点击类型
     */
    @SerializedName("click_type")
    private int mClickType;


    /**
     * 所属对象的id
     */
    @SerializedName("owner_id")
    private long mOwnerId;

    public String getDescription() {
        return mDescription;
    }

    public long getId() {
        return mId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public int getModuleType() {
        return mModuleType;
    }

    public int getClickType() {
        return mClickType;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getOrder() {
        return mOrder;
    }

    public long getOwnerId() {
        return mOwnerId;
    }

    /**
     * True only when the module type equals FOUND_MODULE_GROUP_TAG (1201); the banner, domestic
     * and overseas module codes, like any other value, give false.
     */
    public boolean needImmesionStyle() {
        return GlobalType.FOUND_MODULE_GROUP_TAG == mModuleType;
    }
}
