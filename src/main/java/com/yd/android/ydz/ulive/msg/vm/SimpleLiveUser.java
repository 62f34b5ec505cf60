/*
 * Lightweight IUser for chat messages. Gson fills the id, nickname, avatar url and top flag from
 * JSON, and the constructors copy the same values from User, LiveRankUser or LiveUserInfo.
 * MsgVM.getViewModelType checks the top flag to choose the right-side comment holder.
 */
package com.yd.android.ydz.ulive.msg.vm;

import com.google.gson.annotations.SerializedName;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveRankUser;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveUserInfo;

import java.io.Serializable;

/**
 * convenient class to store User
 */
public class SimpleLiveUser implements IUser, Serializable {

    @SerializedName("_id")
    private long mId;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("img")
    private String mImg;
    /**
     * Apart from Gson and setTop, only the LiveRankUser and LiveUserInfo constructors set this
     * flag.
     */
    @SerializedName("is_top")
    private boolean mTop;

    public boolean isTop() {
        return mTop;
    }

    public void setTop(boolean top) {
        mTop = top;
    }

    @Override
    public long getUserId() {
        return mId;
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
        // Always false for this type.
        return false;
    }

    /**
     * Leaves every field at its default, which lets Gson create the object before filling its
     * fields.
     */
    public SimpleLiveUser() {
    }

    public SimpleLiveUser(long id, String name, String imageUrl) {
        mId = id;
        mNickname = name;
        mImg = imageUrl;
    }

    /**
     * No top flag is copied, so a user built from User stays non-top until setTop is called.
     */
    public SimpleLiveUser(User user) {
        mId = user.getUserId();
        mNickname = user.getNickname();
        mImg = user.getAvatarUrl();
    }

    public SimpleLiveUser(LiveRankUser user) {
        mId = user.getUserId();
        mNickname = user.getNickname();
        mImg = user.getAvatarUrl();
        mTop = user.isTop();
    }

    public SimpleLiveUser(LiveUserInfo info) {
        mId = info.getUserId();
        mNickname = info.getNickname();
        mImg = info.getAvatarUrl();
        mTop = info.isTop();
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setUserId(long id) {
        mId = id;
    }

    public void setAvatarUrl(String img) {
        mImg = img;
    }
}
