/*
 * Gson-mapped topic home page: counts, follow and apply flags for the logged-in user, the leader,
 * a share block and a short list of top followers. The two setters and addMe/removeMe let callers
 * change the flags and the member list in place without parsing a new copy. Writing an instance
 * with Java serialization also needs the nested User and CommonShareInfo objects to be
 * serializable.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 话题主页
 */
public class TrendTagDetail implements Serializable {
    // 动态标签ID
    @SerializedName("_id")
    private long mId;
    // 动态标签名
    @SerializedName("name")
    private String mName;
    // 动态标签类型
    @SerializedName("tag_type")
    private int mTagType;
    // 描述
    @SerializedName("summary")
    private String mSummary;
    // 图像Url
    @SerializedName("img")
    private String mImg;
    // 动态总数
    @SerializedName("trend_count")
    private long mTrendCount;
    // 粉丝数
    @SerializedName("fans_count")
    private long mFansCount;
    // 当前登录用户是否已关注该标签
    @SerializedName("has_follow")
    private boolean mHasFollow;
    // 当前登录用户是否已申请加入圈子
    @SerializedName("has_apply")
    private boolean mHasApply;
    // 热度
    @SerializedName("hot_count")
    private long mHotCount;
    // 圈主
    @SerializedName("leader")
    private User mLeader;
    /**
     * May stay null when the JSON omits this key; both removeMe and addMe handle that case.
     */
    @SerializedName("top_follow_members")
    private ArrayList<User> mTopFollowMemberList;
    @SerializedName("share_info")
    private CommonShareInfo mShareInfo;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getTagType() {
        return mTagType;
    }

    public String getImg() {
        return mImg;
    }

    public String getSummary() {
        return mSummary;
    }

    public long getTrendCount() {
        return mTrendCount;
    }

    public long getFansCount() {
        return mFansCount;
    }

    public boolean isHasFollow() {
        return mHasFollow;
    }

    /**
     * Flags change only through these setters after parsing; nothing here ties them to the member
     * list.
     */
    public void setHasFollow(boolean hasFollow) {
        mHasFollow = hasFollow;
    }

    public void setHasApply(boolean hasApply) {
        mHasApply = hasApply;
    }

    public boolean isHasApply() {
        return mHasApply;
    }

    public long getHotCount() {
        return mHotCount;
    }

    public User getLeader() {
        return mLeader;
    }

    public ArrayList<User> getTopFollowMemberList() {
        return mTopFollowMemberList;
    }

    public CommonShareInfo getShareInfo() {
        return mShareInfo;
    }

    /**
     * Walks the list from the end and removes only the first match found there, which is the last
     * entry whose user id equals userId, then returns. A null list or no match changes nothing.
     * Example: ids [7, 3, 7] with userId 7 become [7, 3].
     */
    public void removeMe(long userId) {
        if (mTopFollowMemberList != null) {
            for(int i = mTopFollowMemberList.size() - 1; i >= 0; i --) {
                if (mTopFollowMemberList.get(i).getUserId() == userId) {
                    mTopFollowMemberList.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Creates the list on first use, even when user is null, so afterwards getTopFollowMemberList
     * does not return null. A non-null user goes in at index 0, ahead of existing members; nothing
     * checks for duplicates, so adding the same user twice lists it twice.
     */
    public void addMe(User user) {
        if (mTopFollowMemberList == null) {
            mTopFollowMemberList = new ArrayList<>();
        }
        if (user != null) {
            mTopFollowMemberList.add(0, user);
        }
    }
}
