/*
 * Gson-mapped user profile: identity, profile text, counters, flags for the logged-in user's
 * relation to this user, and nested certification, order, contact and comment-score blocks. Two
 * short constructors build partial users locally, and noWholeData reports when an instance looks
 * like such a partial one. Equality and hashing use the user id alone, so collections treat two
 * snapshots of one user as the same element. getAge and isGeekUser derive their answers from raw
 * fields instead of storing them.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.util.SimpleDate;
import com.yd.android.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息.
 */
public class User implements IUser, Serializable {

    /**
     * Values for mSex, following the 1/2/3 scheme given in that field's comment.
     */
    public static final int MALE = 1;
    public static final int FEMALE = 2;
    public static final int UNKNOWN = 3;
    // 用户id
    @SerializedName("_id")
    private long mUserId;
    // 用户昵称
    @SerializedName("nickname")
    private String mNickName;
    // 用户个性签名
    @SerializedName("specific")
    private String mTweet;
    // 用户头像缩略图链接
    @SerializedName("img")
    private String mAvatarUrl;
    // 用户性别1=男 2=女 3=未知
    @SerializedName("sex")
    private int mSex = 1;
    // 用户出生年月
    @SerializedName("birth_at")
    private long mBirthday;
    // 当前所在城市
    @SerializedName("adr_current")
    private String mCurrentCity;
    // 用户年龄
    @SerializedName("age")
    private int mAgeInt;
    // 缘币数量
    @SerializedName("diamond_count")
    private int mDiamondCount;
    // 距离现在的位置
    @SerializedName("distance")
    private int mDistance;
    // 该用户关注的人数
    @SerializedName("follow_count")
    private int mFollowCount;
    // 关注该用户的人数
    @SerializedName("fans_count")
    private int mFansCount;
    // 相册里的照片数
    @SerializedName("picture_album_count")
    private int mPhotoCount;
    // 该user 创建或加入的圈子数
    @SerializedName("group_count")
    private int mGroupCount;
    // 分享的行程数
    @SerializedName("plan_count")
    private int mJourneyCount;
    // 用户背景图片
    @SerializedName("bgimg")
    private String mBkgImg;
    // 是否已关注对方
    @SerializedName("is_followed")
    private boolean mFollowed;
    // 用户头像Url列表
    @SerializedName("covers")
    private ArrayList<Cover> mCoverList;

    // 用户来自城市
    @SerializedName("adr_native")
    private String mNativeCity;
    // 梦想的地方
    @SerializedName("dream_places")
    private String mDreamPlace;
    // 该用户是否被当前登录用户加为好友
    @SerializedName("is_fanced")
    private boolean mFanced;
    // 个性标签
    @SerializedName("personality_tags")
    private String mPersonalTag;
    // 职业
    @SerializedName("profession")
    private String mProfession;
    // 点评标签
    @SerializedName("comment_categories")
    private ArrayList<CommentCategoryItem> mCommentCategoryList;
    // 点赞的数量
    @SerializedName("favorite_count")
    private int mFavoriteCount;

    // 星座
    @SerializedName("constellation")
    private int mConstellation;
    // 情感
    @SerializedName("affective")
    private String mAffective;
    // 极客认证信息
    @SerializedName("geet_info")
    private GeetInfo mGeetInfo;
    // 订单信息
    @SerializedName("pay_info")
    private OrderInfo mOrderInfo;
    // 联系信息
    @SerializedName("contact_info")
    private ContactInfo mContactInfo;
    @SerializedName("order_time")
    private long mOrderTime;
    // 微信号
    @SerializedName("wechat_no")
    private String mWechatNo;
    // 动态数量
    @SerializedName("trend_count")
    private long mTrendCount;
    // 当前登录用户是否已加入
    @SerializedName("group_is_joined")
    private boolean mGroupJoined;
    // 当前登录用户是否已申请加入
    @SerializedName("group_is_invited")
    private boolean mGroupInvited;
    // 客户端id
    @SerializedName("client_id")
    private String mClientId;
    // 电话
    @SerializedName("phone")
    private String mPhone;

    /**
     * Gson builds instances through this no-arg constructor, so field initializers run and mSex
     * stays 1 (MALE) when the JSON has no sex key.
     */
    public User() {
    }

    /**
     * 附近的人构造函数, 年龄和头像地址不会被保存
     *
     * @param userId 用户id
     * @param nickName 用户昵称
     * @param age 用户年龄
     * @param avatarUrl 用户头像地址
     * @param note 备注(个性签名)
     * @param sex 用户性别
     * @param distance 距离
     */
    public User(long userId, String nickName, long age, String avatarUrl, String note, int sex, int distance) {
        // Only id, nickname, note as the tweet, sex and distance are stored; every other field
        // keeps its default, so noWholeData returns true for a user built here.
        mUserId = userId;
        mNickName = nickName;
        mTweet = note;
        mSex = sex;
        mDistance = distance;
    }

    public User(long userId, String nickName, String avatarUrl) {
        // Sets avatar, id and nickname only; mSex keeps its initializer value 1 and the counters
        // stay 0, so noWholeData is true here as well.
        mAvatarUrl = avatarUrl;
        mUserId = userId;
        mNickName = nickName;
    }

    public int getFavoriteCount() {
        return mFavoriteCount;
    }

    public String getDreamPlace() {
        return mDreamPlace;
    }

    public String getPersonalTag() {
        return mPersonalTag;
    }

    public long getTrendCount() {
        return mTrendCount;
    }

    public int getConstellation() {
        return mConstellation;
    }

    private int mTmpPriceSingleRoom;

    public int getTmpPriceSingleRoom() {
        return mTmpPriceSingleRoom;
    }

    public void setTmpPriceSingleRoom(int TmpPriceSingleRoom) {
        mTmpPriceSingleRoom = TmpPriceSingleRoom;
    }

    public boolean isFanced() {
        return mFanced;
    }

    public String getProfession() {
        return mProfession;
    }

    public String getAffective() {
        return mAffective;
    }

    public OrderInfo getOrderInfo() {
        return mOrderInfo;
    }

    public ArrayList<CommentCategoryItem> getCommentCategoryList() {
        return mCommentCategoryList;
    }

    public ArrayList<Cover> getCoverList() {
        return mCoverList;
    }

    public GeetInfo getGeetInfo() {
        return mGeetInfo;
    }

    /**
     * True only when the certification block exists and either has a star rating above 0 or a
     * remark that StringUtils.isNotEmpty accepts. Example: star 2 with a null remark gives true; a
     * null mGeetInfo gives false without calling its getters.
     */
    @Override
    public boolean isGeekUser() {
        return mGeetInfo != null && (mGeetInfo.getStar() > 0 || StringUtils.isNotEmpty(mGeetInfo.getRemark()));
    }

    public String getWechatNo() {
        return mWechatNo;
    }

    public long getOrderTime() {
        return mOrderTime;
    }

    public ContactInfo getContactInfo() {
        return mContactInfo;
    }

    public boolean isGroupJoined() {
        return mGroupJoined;
    }

    public boolean isGroupInvited() {
        return mGroupInvited;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    /**
     * Certification block; isGeekUser reads both of its fields.
     */
    public static class GeetInfo implements Serializable {
        @SerializedName("remark")
        private String mRemark;
        @SerializedName("star")
        private int mStar;

        public String getRemark() {
            return mRemark;
        }

        public int getStar() {
            return mStar;
        }
    }

    public int getDistance() {
        return mDistance;
    }

    /**
     * @return 用户id
     */
    @Override public long getUserId() {
        return mUserId;
    }

    /**
     * @return 头像地址
     */
    @Override public String getAvatarUrl() {
        return mAvatarUrl;
    }

    /**
     * @return 昵称
     */
    @Override public String getNickname() {
        return mNickName;
    }

    public String getTweet() {
        return mTweet;
    }

    public int getSex() {
        return mSex;
    }

    public long getBirthday() {
        return mBirthday;
    }

    public String getCurrentCity() {
        return mCurrentCity;
    }

    private String getNativeCity() {
        return mNativeCity;
    }

    /**
     * @return 当前所在地区
     */
    public String getUserCity() {
        return mCurrentCity;
    }

    /**
     * @return 年龄, 由生日算不出时用服务端返回的年龄
     */
    public int getAge() {
        // SimpleDate derives an age from the stored birth value, and any result of 0 or below
        // falls back to the age field read from JSON. Example: a computed 0 with age 28 in the
        // JSON reports 28; a positive computed age always wins over the field.
        int age = new SimpleDate(mBirthday).getAge();
        return (age <= 0) ? mAgeInt : age;
    }

    public int getDiamondCount() {
        return mDiamondCount;
    }

    public void setDiamondCount(int diamondCount) {
        mDiamondCount = diamondCount;
    }

    public int getFollowCount() {
        return mFollowCount;
    }

    public int getFansCount() {
        return mFansCount;
    }

    public int getPhotoCount() {
        return mPhotoCount;
    }

    public int getGroupCount() {
        return mGroupCount;
    }

    public int getJourneyCount() {
        return mJourneyCount;
    }

    public String getBkgImg() {
        return mBkgImg;
    }

    public boolean isFollowed() {
        return mFollowed;
    }

    /**
     * These few setters change the local copy only; equals and hashCode stay the same because both
     * use the id alone.
     */
    public void setFollowed(boolean followed) {
        mFollowed = followed;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setTweet(String tweet) {
        mTweet = tweet;
    }

    /**
     * Two users are equal when they are of exactly the same class and share mUserId; names, counts
     * and flags are ignored, so an updated copy equals a stale one. Using getClass rather than
     * instanceof keeps a subclass instance from equalling a plain User.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        User user = (User) obj;
        return mUserId == user.mUserId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does, high half XOR low half,
        // which keeps it consistent with equals. Example: id 0x100000005 gives 1 ^ 5 = 4.
        return (int) (mUserId ^ (mUserId >>> 32));
    }

    /**
     * @return 是否缺少完整的用户数据
     */
    public boolean noWholeData() {
        // Checks that the four counters, the follow flag and the birth value all hold their
        // defaults, the state the two short constructors leave. It also returns true for a full
        // user whose values are really all zero.
        return mFansCount == 0 && mFollowCount == 0 && mGroupCount == 0 && mJourneyCount == 0 && !mFollowed
                && mBirthday == 0;
    }

    /**
     * One comment-score entry per category id, holding the summed score and member count as
     * received; no average is computed here.
     */
    public static class CommentCategoryItem implements Serializable {
        @SerializedName("_id")
        private int mId;
        @SerializedName("all_score")
        private int mAllScore;
        @SerializedName("all_member")
        private int mAllMember;

        public int getId() {
            return mId;
        }

        public int getAllScore() {
            return mAllScore;
        }

        public int getAllMember() {
            return mAllMember;
        }
    }
}
