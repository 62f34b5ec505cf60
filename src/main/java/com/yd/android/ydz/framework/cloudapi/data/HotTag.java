/*
 * A tag record parsed by Gson from JSON and exposed two ways: through plain getters, and through
 * IIdNamePic, which maps the generic name to the title and the picture to img. Identity depends on
 * the id alone, so two instances with the same id but different titles or images are equal and
 * collide in sets and maps.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotTag implements IIdNamePic, Serializable {

    /**
     * 标签id
     */
    @SerializedName("_id")
    private long mId;
    /**
     * 是否启用
     */
    @SerializedName("using")
    private int mUsing;
    /**
     * 标签名
     */
    @SerializedName("title")
    private String mTitle;
    /**
     * 排序
     */
    @SerializedName("order")
    private int mOrder;
    /**
     * 图片
     */
    @SerializedName("img")
    private String mImg;
    /**
     * 修改标志
     */
    @SerializedName("flag_modify")
    private int mFlagModify;
    /**
     * 点击类型
     */
    @SerializedName("click_type")
    private int mClickType;
    /**
     * 模板类型
     */
    @SerializedName("module_type")
    private int mModuleType;
    /**
     * 修改时间
     */
    @SerializedName("modify_time")
    private long mModifyTime;

    public long getId() {
        return mId;
    }

    public int getUsing() {
        return mUsing;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getImg() {
        return mImg;
    }

    public int getFlagModify() {
        return mFlagModify;
    }

    public int getClickType() {
        return mClickType;
    }

    public int getModuleType() {
        return mModuleType;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    /**
     * The string form is the raw title and is null when the JSON had no title.
     */
    @Override
    public String toString() {
        return mTitle;
    }

    @Override
    public long itemId() {
        return mId;
    }

    @Override
    public String itemName() {
        return mTitle;
    }

    @Override
    public String itemPicUrl() {
        return mImg;
    }

    /**
     * Compares only mId and requires the exact same runtime class, so an instance of a subclass
     * never equals a HotTag.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HotTag hotTag = (HotTag) o;

        if (mId != hotTag.mId) return false;

        return true;
    }

    /**
     * Folds the 64-bit id into an int by xoring its high and low halves, which keeps it consistent
     * with equals. For example, id 5 hashes to 5.
     */
    @Override
    public int hashCode() {
        return (int) (mId ^ (mId >>> 32));
    }
}
