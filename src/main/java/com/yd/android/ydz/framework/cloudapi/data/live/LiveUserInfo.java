/*
 * Describes a user's profile in a live room, parsed from JSON keys such as nickname, img, _id and
 * geet_info, and offered to shared code through IUser. isGeekUser depends on whether a geet_info
 * block is present, not on a flag. A second constructor copies the id, nickname, avatar and
 * diamond count from a User and leaves the remaining fields at their defaults. The nested
 * TrendPicture and GeetInfo types hold the picture-list entries and the geet_info block; both are
 * Serializable, so the whole object can be serialized.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class LiveUserInfo implements IUser, Serializable {

    /**
     * 昵称
     */
    @SerializedName("nickname")
    private String mNickname;

    /**
     * 头像
     */
    @SerializedName("img")
    private String mImg;

    /**
     * 所在地
     */
    @SerializedName("adr_current")
    private String mAdrCurrent;

    /**
     * 用户ID
     */
    @SerializedName("_id")
    private long mId;
    /**
     * GeetInfo
     */
    @SerializedName("geet_info")
    private GeetInfo mGeetInfo;
    /**
     * 职业
     */
    @SerializedName("profession")
    private String mProfession;
    /**
     * 是否关注
     */
    @SerializedName("is_followed")
    private boolean mIsFollowed;
    /**
     * Mapped from is_fanced and read through isFanced. Unlike is_followed, which setFollowed can
     * change, it has no setter here.
     */
    @SerializedName("is_fanced")
    private boolean mIsFanced;
    /**
     * 话题数
     */
    @SerializedName("trend_count")
    private long mTrendCount;
    /**
     * 话题赞数
     */
    @SerializedName("trend_love_count")
    private long mTrendLoveCount;
    /**
     * 直播次数
     */
    @SerializedName("live_count")
    private long mLiveCount;
    /**
     * 直播赞数
     */
    @SerializedName("live_love_count")
    private long mLiveLoveCount;
    /**
     * 钻石数
     */
    @SerializedName("diamond_count")
    private long mDiamondCount;
    /**
     * 话题图片列表
     */
    @SerializedName("trend_picture_list")
    private List<TrendPicture> mTrendPicture;

    /**
     * 是否置顶
     */
    @SerializedName("is_top")
    private boolean mTop;


    public boolean isTop() {
        return mTop;
    }

    public void setTop(boolean top) {
        mTop = top;
    }

    public String getAdrCurrent() {
        return mAdrCurrent;
    }

    public GeetInfo getGeetInfo() {
        return mGeetInfo;
    }

    public String getProfession() {
        return mProfession;
    }

    public boolean isFollowed() {
        return mIsFollowed;
    }

    public void setFollowed(boolean followed) {
        mIsFollowed = followed;
    }

    public boolean isFanced() {
        return mIsFanced;
    }

    public long getTrendCount() {
        return mTrendCount;
    }

    public long getTrendLoveCount() {
        return mTrendLoveCount;
    }

    public long getLiveCount() {
        return mLiveCount;
    }

    public long getLiveLoveCount() {
        return mLiveLoveCount;
    }

    public long getDiamondCount() {
        return mDiamondCount;
    }

    /**
     * Lets callers refresh the diamond total after parsing or after the User-copying constructor
     * has set a starting value.
     */
    public void setDiamondCount(long diamondCount) {
        mDiamondCount = diamondCount;
    }

    public List<TrendPicture> getTrendPicture() {
        return mTrendPicture;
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
        // Example: an instance built through the User constructor never sets mGeetInfo, so it
        // yields false, while a parsed instance with a geet_info block yields true.
        return mGeetInfo != null;
    }

    public LiveUserInfo() {
    }

    /**
     * The user must be non-null, since each of the four getters is called on it directly. The
     * trend lists and the other counts and flags stay at null, zero or false.
     */
    public LiveUserInfo(User user) {
        mId = user.getUserId();
        mNickname = user.getNickname();
        mImg = user.getAvatarUrl();
        mDiamondCount = user.getDiamondCount();
    }

    /**
     * One entry of trend_picture_list: an int _id and an image URL string, each with a setter.
     */
    public static class TrendPicture implements Serializable {
        /**
         * Id
         */
        @SerializedName("_id")
        private int mId;
        /**
         * Image
         */
        @SerializedName("img")
        private String mImg;
        public int getId() {
            return mId;
        }

        public void setId(int mId) {
            this.mId = mId;
        }

        public String getImg() {
            return mImg;
        }

        public void setImg(String mImg) {
            this.mImg = mImg;
        }
    }

    /**
     * GeetInfo
     */
    public static class GeetInfo implements Serializable {
        /**
         * 星级
         */
        @SerializedName("star")
        private String mStar;
        /**
         * 备注
         */
        @SerializedName("remark")
        private String mRemark;

        public String getStar() {
            return mStar;
        }

        public void setStar(String mS) {
            this.mStar = mS;
        }

        public String getRemark() {
            return mRemark;
        }

        public void setRemark(String mRemark) {
            this.mRemark = mRemark;
        }
    }
}
