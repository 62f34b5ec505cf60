/*
 * Maps one ranking-list entry from JSON: user id, avatar, nickname, sex, top flag, room id and
 * diamond count. Id, avatar and nickname are served through IUser, and isGeekUser always answers
 * false. Only the top flag can change after parsing, through setTop; the other fields have getters
 * only.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;
import com.yd.android.ydz.framework.cloudapi.data.IUser;

public class LiveRankUser implements IUser {
    /**
     * 用户id
     */
    @SerializedName("user_id")
    private long mUserId;

    /**
     * 头像
     */
    @SerializedName("img")
    private String mImg;
    /**
     * 昵称
     */
    @SerializedName("nickname")
    private String mNickname;
    /**
     * 性别
     */
    @SerializedName("sex")
    private int mSex;

    /**
     * 是否置顶
     */
    @SerializedName("is_top")
    private boolean mTop;

    /**
     * 直播间id
     */
    @SerializedName("room_id")
    private long mRoomId;

    /**
     * 钻石数量
     */
    @SerializedName("diamond_count")
    private int mDiamondCount;

    public int getSex() {
        return mSex;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    @Override
    public String getAvatarUrl() {
        return mImg;
    }

    @Override
    public String getNickname() {
        return mNickname;
    }

    @Override
    public boolean isGeekUser() {
        return false;
    }

    public boolean isTop() {
        return mTop;
    }

    public void setTop(boolean top) {
        mTop = top;
    }

    public long getRoomId() {
        return mRoomId;
    }

    public int getDiamondCount() {
        return mDiamondCount;
    }
}
