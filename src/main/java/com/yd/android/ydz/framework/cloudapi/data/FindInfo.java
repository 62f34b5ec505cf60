/*
 * Discover-feed entry filled by Gson from server JSON, with nested Departure, Location and Img
 * holders for their JSON objects. Most members only expose the parsed values. The like state lives
 * in mHasLove, mLoveCount and mTopLoveMembers; likeIt and unlikeIt update all three locally, and
 * each acts only when the flag is not already in the target state. mShowFrom drives needShowFrom
 * and getShowFromStr, and live_info drives isLiveItem.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.util.ListUtils;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-信息
 */
public class FindInfo {

    /**
     * Values of mShowFrom; needShowFrom depends on them forming the unbroken range 1 to 3.
     */
    public static final int FROM_ATTENTION_TOPIC = 1;  // 来自关注
    public static final int FROM_TOPIC = 2; // 来自话题
    public static final int FROM_RECOMMEND = 3; // 来自小编推荐

    /**
     * 发布时间
     */
    @SerializedName("create_time")
    private long mCreateTime;

    /**
     * 评论数
     */
    @SerializedName("comment_count")
    private long mCommentCount;

    /**
     * 创建者ID
     */
    @SerializedName("member_id")
    private long mMemberId;

    @SerializedName("video_id")
    private long mVideoId;
    /**
     * 图片列表
     */
    @SerializedName("img_list")
    private List<Img> mImgList;
    /**
     * 发现-信息ID
     */
    @SerializedName("_id")
    private long mId;
    /**
     * 修改时间
     */
    @SerializedName("modify_time")
    private long mModifyTime;
    /**
     * 分享说说文案
     */
    @SerializedName("share_title")
    private String mShareTitle;

    @SerializedName("group_info")
    private GroupInfo mGroupInfo;

    /**
     * 出发时间
     */
    @SerializedName("departure_time")
    private long mDepTime;

    /**
     * 出发地
     */
    @SerializedName("departure_place")
    private String mDepPlace;

    /**
     * 目的地
     */
    @SerializedName("arrive_place")
    private String mArrivePlace;

    // tab_type 1：发现美 2：发现TA
    @SerializedName("tab_type")
    private int mTabType;

    @SerializedName("status")
    private int mStatus;

    @SerializedName("group_id")
    private long mGroupId;

    /**
     * 分享友类型 1 ： 来自关注的话题 2 ：来自话题 3: 来自小编推荐
     */
    @SerializedName("show_from")
    private int mShowFrom;

    /**
     * JSON key is_top is read straight into a boolean; when the key is absent the field stays
     * false.
     */
    @SerializedName("is_top")
    private boolean mTop;

    @SerializedName("departure")
    private Departure mDeparture;

    @SerializedName("location")
    private Location mLocation;

    @SerializedName("tags")
    private String mTags;

    @SerializedName("desc")
    private String mDesc;

    @SerializedName("user_info")
    private com.yd.android.ydz.framework.cloudapi.data.User mUserInfo;

    @SerializedName("video_info")
    private VideoInfo mVideoInfo;

    @SerializedName("has_love")
    private boolean mHasLove;

    @SerializedName("love_count")
    private long mLoveCount;

    /**
     * Can be null after parsing; likeIt and unlikeIt create an empty list first, so it is non-null
     * after either has run.
     */
    @SerializedName("top_love_members")
    private List<com.yd.android.ydz.framework.cloudapi.data.User> mTopLoveMembers;

    @SerializedName("live_info")
    private LiveIntroItem mLiveIntroItem;

    public boolean isLiveItem() {
        // Needs a present object with a non-zero id, so a live_info object whose id is 0 does not
        // count as live.
        return (mLiveIntroItem != null) && (mLiveIntroItem.getId() != 0);
    }

    public LiveIntroItem getLiveIntroItem() {
        return mLiveIntroItem;
    }

    public static class Departure {
        @SerializedName("begin_at")
        private long mBeginAt;

        @SerializedName("end_at")
        private long mEndAt;

        public long getBeginAt() {
            return mBeginAt;
        }

        public long getEndAt() {
            return mEndAt;
        }
    }

    public static class Location {

        @SerializedName("address")
        private String mAddress;

        @SerializedName("name")
        private String mName;

        @SerializedName("longitude")
        private double mLongitude;
        @SerializedName("latitude")
        private double mLatitude;

        public String getAddress() {
            return mAddress;
        }

        public String getName() {
            return mName;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public double getLatitude() {
            return mLatitude;
        }
    }

    public static class Img {
        /**
         * 图片ID
         */
        @SerializedName("_id")
        private int mId;

        /**
         * 图片 URL
         */
        @SerializedName("img")
        private String mImg;

        public int getId() {
            return mId;
        }

        public String getImg() {
            return mImg;
        }

    }

    public int getShowFrom() {
        return mShowFrom;
    }

    public boolean needShowFrom() {
        // Range check over the three FROM_ constants; 0 or any other code gives false, and
        // getShowFromStr then returns "".
        return mShowFrom >= FROM_ATTENTION_TOPIC && mShowFrom <= FROM_RECOMMEND;
    }

    public String getShowFromStr() {
        // Unknown codes fall through to default and leave this empty string.
        String area = "";
        switch (mShowFrom) {
            case FROM_ATTENTION_TOPIC:
                area = "来自关注话题";
                break;
            case FROM_TOPIC:
                area = "来自话题";
                break;
            case FROM_RECOMMEND:
                area = "来自小编推荐";
                break;
            default:
                break;
        }
        return area;
    }

    public boolean isTop() {
        return mTop;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public long getDepTime() {
        return mDepTime;
    }

    public String getDepPlace() {
        return mDepPlace;
    }

    public String getArrivePlace() {
        return mArrivePlace;
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public boolean isFindBeautiful() {
        // Tab type 1 is one tab and 2 is the other; any other value makes both isFindBeautiful and
        // isFindTa false.
        return mTabType == 1;
    }

    public boolean isFindTa() {
        return mTabType == 2;
    }

    public int getTabType() {
        return mTabType;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public long getVideoId() {
        return mVideoId;
    }

    public long getMemberId() {
        return mMemberId;
    }

    public Departure getDeparture() {
        return mDeparture;
    }

    public Location getLocation() {
        return mLocation;
    }

    public String getTags() {
        return mTags;
    }

    public String getDesc() {
        return mDesc;
    }

    public com.yd.android.ydz.framework.cloudapi.data.User getUserInfo() {
        return mUserInfo;
    }

    public VideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    public boolean isHasLove() {
        return mHasLove;
    }

    public long getLoveCount() {
        return mLoveCount;
    }

    public void unlikeIt(long userId) {
        if (mTopLoveMembers == null) {
            mTopLoveMembers = new ArrayList<com.yd.android.ydz.framework.cloudapi.data.User>();
        }
        // Acts only when currently liked, so a second unlike neither decrements the count again
        // nor touches the list.
        if (mHasLove) {
            // Scans from the end, removes the last entry whose user id matches and stops; null
            // entries are skipped, and the count drops even when no entry matches.
            for (int i = mTopLoveMembers.size() - 1; i >= 0; i--) {
                Object obj = mTopLoveMembers.get(i);
                if (obj != null && ((com.yd.android.ydz.framework.cloudapi.data.User) obj).getUserId() == userId) {
                    mTopLoveMembers.remove(i);
                    break;
                }
            }
            mLoveCount--;
            mHasLove = false;
        }
    }

    public void likeIt(com.yd.android.ydz.framework.cloudapi.data.User user) {
        if (mTopLoveMembers == null) {
            mTopLoveMembers = new ArrayList<com.yd.android.ydz.framework.cloudapi.data.User>();
        }
        // Acts only when not yet liked; the user goes to index 0 so the newest liker is listed
        // first, and a null user still raises the count.
        if (!mHasLove) {
            if (user != null) {
                mTopLoveMembers.add(0, user);
            }
            mLoveCount++;
            mHasLove = true;
        }
    }

    public long getCommentCount() {
        return mCommentCount;
    }

    public void setCommentCount(long commentCount) {
        mCommentCount = commentCount;
    }

    public long getId() {
        return mId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public List<Img> getImgList() {
        return mImgList;
    }

    public String getFirstImgUrl() {
        // Null when the list is null or empty; otherwise the URL of the first image, which may
        // itself be null.
        return ListUtils.isEmpty(mImgList) ? null : mImgList.get(0).getImg();
    }

    public List<com.yd.android.ydz.framework.cloudapi.data.User> getTopLoveMembers() {
        return mTopLoveMembers;
    }

}
