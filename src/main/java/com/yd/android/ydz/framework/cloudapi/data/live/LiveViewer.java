/*
 * Maps one viewer of a live room from JSON: user id, avatar, nickname and room id, all with
 * getters only. Id, avatar and nickname are served through IUser, and isGeekUser always answers
 * false.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;
import com.yd.android.ydz.framework.cloudapi.data.IUser;

import java.io.Serializable;

public class LiveViewer implements IUser, Serializable {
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
     * 直播间id
     */
    @SerializedName("room_id")
    private long mRoomId;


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

    public long getRoomId() {
        return mRoomId;
    }

}
