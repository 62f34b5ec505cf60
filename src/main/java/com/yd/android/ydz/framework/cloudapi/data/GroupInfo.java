/*
 * Holds one group or travel journey as parsed by Gson through the @SerializedName keys; it and
 * each of its nested classes are Serializable. Besides plain accessors it works out display
 * values: the leader user, a joined destination string, the first destination for sharing, total
 * trip days from the plan, and the price to show from PaidInfo. A few setters change local state
 * after an action, such as the favourite, love, join, conceal and review flags, and addJoinUser
 * keeps a leader at the head of the member list. The nested types map sub-objects, and
 * sortArticleIntroDataList orders the article sections and their details by their order fields.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class GroupInfo implements Serializable {

    /**
     * Values of type_id; isGeekJourney treats only TYPE_JOURNEY as a journey, and getLeaderUser
     * branches on that.
     */
    public static final int TYPE_GROUP = 0;

    public static final int TYPE_JOURNEY = 1;

    /** 招募中 */
    public static final int TRAVEL_RECRUIT = 1;

    /** 旅会中 */
    public static final int TRAVEL_ING = 2;

    /** 旅会结束*/
    public static final int TRAVEL_END = 3;

    /** 群id */
    @SerializedName("_id")
    private long mId;

    /** 群人数 */
    @SerializedName("member_count")
    private int mMemberCount;

    /** 群带队id */
    @SerializedName("leader_id")
    private long mLeaderId;

    /** 截止时间 */
    @SerializedName("deadline_time")
    private long mDeadLineTime;

    /** 群分享标题 */
    @SerializedName("share_title")
    private String mShareTitle;

    /** 管理员 id列表*/
    @SerializedName("manager_ids")
    private ArrayList<Long> mManagerIdList;

    /** 群主是否开启了加群审核:0:不开启，1：开启 */
    @SerializedName("join_need_review")
    private int mJoinNeedReview;

    /** 群成员上限*/
    @SerializedName("member_limit")
    private int mMemberLimit;

    /** 群标题 */
    @SerializedName("title")
    private String mTitle;

    /** 群简介 */
    @SerializedName("intro")
    private String mTweet;

    /** 群封面图片 */
    @SerializedName("img")
    private String mBkgPicUrl;

    /** 群成员信息 */
    @SerializedName("users")
    private ArrayList<User> mJoinedUser;

    /** 创建时间 */
    @SerializedName("create_time")
    private long mCreateTime;

    /** 更新时间 */
    @SerializedName("modify_time")
    private long mModifyTime;

    /** 出发地 */
    @SerializedName("birth_place")
    private String mBirthPlace;

    /** 多目的地 */
    @SerializedName("destinations")
    private String mDirectDestinations;

    /** 是否热门群 */
    @SerializedName("is_hot")
    private int mHot;

    @SerializedName("hot_month")
    private int mHotMonth;

    /**
     * Joined flag from is_joined; setJoinedMemberCount sets it and moves mMemberCount by one in
     * the same call.
     */
    @SerializedName("is_joined")
    private boolean mJoined;

    @SerializedName("is_asked")
    private boolean mAsked;

    /** 关注id */
    @SerializedName("attention_id")
    private long mAttentionId;

    /** 是否收藏 */
    @SerializedName("is_favorited")
    private boolean mFavorited;

    /** 收藏人数 */
    @SerializedName("favorite_count")
    private int mFavoriteCount;

    /** 头条简介 */
    @SerializedName("headline")
    private String mHeadLine;

    /**
     * Price terms; when this is null the price getters below return 0 instead of reading it.
     */
    @SerializedName("paid_info")
    private PaidInfo mPaidInfo;

    /** 团购状态 */
    @SerializedName("paid_type")
    private int mPaidType;

    /** 优惠付款信息 */
    @SerializedName("favourable_pay_info")
    private PayInfo mFavourablePayInfo;

    /** 是否付款 */
    @SerializedName("is_paid")
    private boolean mPaid;

    /** 是否已下单 */
    @SerializedName("is_ordered")
    private boolean mOrdered;

    /** 订单数量 */
    @SerializedName("order_count")
    private int mOrderCount;

    /** 浏览人数 */
    @SerializedName("browser_count")
    private int mBrowserCount;

    /** 行程规划信息 */
    @SerializedName("plan_info")
    private PlanInfo mPlanInfo;

    /** 是不是极客游记 */
    @SerializedName("type_id")
    private int mTypeId;

    /** 极客用户信息 */
    @SerializedName("geet_user_info")
    private User mGeetUserInfo;

    /** 用户信息 */
    @SerializedName("user")
    private User mUser;

    /** 经度*/
    @SerializedName("longitude")
    private double mLongitude;

    /** 纬度 */
    @SerializedName("latitude")
    private double mLatitude;

    /** 标签*/
    @SerializedName("tags")
    private String mTags;

    /** 评论 */
    @SerializedName("comment_list")
    private ArrayList<Comment> mCommentList;

    /** 参团列表 */
    @SerializedName("buy_member_list")
    private ArrayList<User> mBuyMemberList;

    /** 导入群人数 */
    @SerializedName("import_group_count")
    private int mImportGroupCount;

    /** 距离我 */
    @SerializedName("distance")
    private int mDistance;

    /** 是否隐藏 */
    @SerializedName("conceal")
    private int mConceal;

    /** 用户是否赞过这个群 */
    @SerializedName("is_loved")
    private boolean mLoved;

    /** 出行状态 */
    @SerializedName("travel_status")
    private int mTravelStatus;

    /** 赞的人数 */
    @SerializedName("love_count")
    private int mLoveCount;

    /** 用户的费用支付信息 */
    @SerializedName("pay_info")
    private PayInfo mPayInfo;


    /**
     * Cover list from covers, returned by reference by getCoverList and null when the key is
     * absent.
     */
    @SerializedName("covers")
    private ArrayList<Cover> mCoverList;

    /** 团购说明 */
    @SerializedName("tips_attention")
    private String mTipAttention;

    /** 团购条件 */
    @SerializedName("tips_condition")
    private String mTipCondition;

    /** 已付金额 */
    @SerializedName("tips_money")
    private String mTipMoney;

    /** 需退金额 */
    @SerializedName("tips_money_out")
    private String mTipMoneyOut;

    /** 附加服务，比如导游 */
    @SerializedName("accessorial_service")
    private ArrayList<ServiceItem> mServiceList;

    /** 视频信息 */
    @SerializedName("video_info")
    private VideoInfo mVideoInfo;

    /** 行程状态 */
    @SerializedName("trip_status")
    private String mTripStatus;

    /** 游记正文 */
    @SerializedName("article_desc")
    private String mArticleDescription;

    /**
     * Article sections kept in received order until sortArticleIntroDataList sorts them in place.
     */
    @SerializedName("article_intro")
    private ArrayList<ArticleIntroItem> mArticleIntroItemList;

    public String getShareTitle() {
        return mShareTitle;
    }

    public VideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    /** 附加服务，比如导游 */
    public static class ServiceItem implements Serializable {
        /** 服务id */
        @SerializedName("_id")
        private long mId;

        /** 服务图片 */
        @SerializedName("img")
        private String mImg;

        /** 标题 */
        @SerializedName("title")
        private String mTitle;

        /** 简介 */
        @SerializedName("desc")
        private String mDesc;

        /** 价格 */
        @SerializedName("price")
        private int mPrice;

        public long getId() {
            return mId;
        }

        public String getImg() {
            return mImg;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDesc() {
            return mDesc;
        }

        public int getPrice() {
            return mPrice;
        }
    }

    public ArrayList<ServiceItem> getServiceList() {
        return mServiceList;
    }

    public String getTripStatus() {
        return mTripStatus;
    }

    public ArrayList<User> getBuyMemberList() {
        return mBuyMemberList;
    }

    public int getPaidType() {
        return mPaidType;
    }

    public void setPaidType(int paidType) {
        this.mPaidType = paidType;
    }

    /**
     * Discounted payment record, the same PayInfo type as pay_info but stored separately;
     * getOrderInfo does not read it.
     */
    public PayInfo getFavourablePayInfo() {
        return mFavourablePayInfo;
    }

    /**
     * Creates an empty list when favorite_users was absent and stores it, so later calls return
     * that same list and entries added to it are kept.
     */
    public ArrayList<User> getFavoriteUserList() {
        if (mFavoriteUserList == null) {
            mFavoriteUserList = new ArrayList<>();
        }
        return mFavoriteUserList;
    }

    /** 收藏用户列表 */
    @SerializedName("favorite_users")
    private ArrayList<User> mFavoriteUserList;

    public int getFavoriteCount() {
        return mFavoriteCount;
    }

    public int getImportGroupCount() {
        return mImportGroupCount;
    }

    public int getBrowserCount() {
        return mBrowserCount;
    }

    public long getAttentionId() {
        return mAttentionId;
    }

    public boolean isFavorited() {
        return mFavorited;
    }

    /**
     * Flips only the flag; mFavoriteCount stays as it was.
     */
    public void toggleFavorited() {
        mFavorited = !mFavorited;
    }

    /**
     * True only when type_id equals TYPE_JOURNEY (1); 0 and any unknown value count as not a
     * journey.
     */
    public boolean isGeekJourney() {
        return mTypeId == TYPE_JOURNEY;
    }

    public int getTypeId() {
        return mTypeId;
    }

    /**
     * Only the stored value 1 reads as true; 0 or any other number gives false, while
     * getJoinNeedReviewNumber returns the raw value.
     */
    public boolean getJoinNeedReview() {
        return mJoinNeedReview == 1;
    }

    public int getJoinNeedReviewNumber() {
        return mJoinNeedReview;
    }

    /**
     * Writes the boolean back in the 0/1 form, so getJoinNeedReviewNumber then returns 1 or 0.
     */
    public void setJoinNeedReview(boolean aNeedReview) {
        mJoinNeedReview = aNeedReview ? 1 : 0;
    }

    public String getHeadLine() {
        return mHeadLine;
    }

    public User getGeetUserInfo() {
        return mGeetUserInfo;
    }

    public boolean isOrdered() {
        return mOrdered;
    }

    public int getOrderCount() {
        return mOrderCount;
    }

    /**
     * Requires geet_user_info to be present with a nonzero user id; an object that is present but
     * has id 0 does not count.
     */
    public boolean isGeekUserGroup() {
        return mGeetUserInfo != null && mGeetUserInfo.getUserId() != 0;
    }

    /**
     * Also requires that user to be the leader: geek user id 42 with leader_id 42 gives true, with
     * leader_id 7 false. The isGeekUserGroup check runs first, so mGeetUserInfo is not null when
     * getUserId is called.
     */
    public boolean isTrueGeekUserGroup() {
        return isGeekUserGroup() && mGeetUserInfo.getUserId() == mLeaderId;
    }

    public long getDeadLineTime() {
        return mDeadLineTime;
    }

    public void setDeadLineTime(long deadLineTime) {
        this.mDeadLineTime = deadLineTime;
    }

    public ArrayList<Long> getManagerIdList() {
        return mManagerIdList;
    }


    public String getTipMoneyOut() {
        return mTipMoneyOut;
    }


    public ArrayList<Cover> getCoverList() {
        return mCoverList;
    }


    public String getTipAttention() {
        return mTipAttention;
    }

    public String getTipCondition() {
        return mTipCondition;
    }

    public String getTipMoney() {
        return mTipMoney;
    }

    /**
     * Returns the stored object itself, so changes made through its setters appear in later
     * getOrderInfo results.
     */
    public PayInfo getPayInfo() {
        return mPayInfo;
    }

    /**
     * The user's order in this group as an OrderInfo: a new one each call, with the trade number,
     * status, amount and source of pay_info (empty without it).
     */
    public OrderInfo getOrderInfo() {
        OrderInfo orderInfo = new OrderInfo();
        if (mPayInfo != null) {
            orderInfo.setTradeNo(mPayInfo.getTradeNo());
            orderInfo.setTradeStatus(mPayInfo.getTradeStatus());
            orderInfo.setPayAmount(mPayInfo.getPayAmount());
            orderInfo.setSource(mPayInfo.getSource());
        }
        return orderInfo;
    }

    public PaidInfo getPaidInfo() {
        return mPaidInfo;
    }

    /**
     * Returns a price only when is_paid is true and paid_info is present, taking the favour price
     * if above 0, else the group price. An unpaid group gives 0 even when paid_info exists.
     */
    public int getGroupPriceOrFavour() {
        if (mPaid && mPaidInfo != null) {
            return mPaidInfo.getGroupPriceOrFavour();
        }
        return 0;
    }

    /**
     * Raw price_favour, so it can be 0 or the -1 left by makeInitPaidInfo; 0 when paid_info is
     * absent.
     */
    public int getJourneyFavourPrice() {
        return mPaidInfo != null ? mPaidInfo.getPriceFavour() : 0;
    }

    /**
     * Unlike getGroupPriceOrFavour this ignores is_paid: with paid_info present it returns the
     * favour price when positive, else the group price.
     */
    public int getJourneyFavorPriceOrNormal() {
        return mPaidInfo != null ? mPaidInfo.getGroupPriceOrFavour() : 0;
    }


    public void setPaidInfo(PaidInfo paidInfo) {
        this.mPaidInfo = paidInfo;
    }


    /**
     * is_paid gates getGroupPriceOrFavour but not getJourneyFavorPriceOrNormal.
     */
    public boolean isPaid() {
        return mPaid;
    }

    public void setPaid(boolean paid) {
        this.mPaid = paid;
    }


    /**
     * Prefers the geek user whenever that object is non-null, even if its id is 0, and otherwise
     * returns user, which may itself be null.
     */
    public User getUserOrGeekUser() {
        return mGeetUserInfo != null ? mGeetUserInfo : mUser;
    }


    /**
     * For journeys the leader is the geek user. For groups it is the first joined user, which fits
     * addJoinUser inserting new members after a leader already at index 0. It returns null when
     * ListUtils.isEmpty reports the list empty.
     */
    public User getLeaderUser() {
        if (isGeekJourney()) {
            return mGeetUserInfo;
        } else {
            return ListUtils.isEmpty(mJoinedUser) ? null : mJoinedUser.get(0);
        }
    }

    public int getTravelStatus() {
        return mTravelStatus;
    }

    public boolean isLoved() {
        return mLoved;
    }

    public void setLoved(boolean mLoved) {
        this.mLoved = mLoved;
    }

    public int getLoveCount() {
        return mLoveCount;
    }

    public void setLoveCount(int mLoveCount) {
        this.mLoveCount = mLoveCount;
    }

    public int getDistance() {
        return mDistance;
    }

    /**
     * Any nonzero conceal value counts as hidden; setConceal writes back 1 or 0.
     */
    public boolean isConceal() {
        return mConceal != 0;
    }

    public String getTags() {
        return mTags;
    }

    public void setConceal(boolean mConceal) {
        this.mConceal = mConceal ? 1 : 0;
    }

    public void setTags(String tags) {
        this.mTags = tags;
    }

    public ArrayList<Comment> getCommentList() {
        return mCommentList;
    }

    public long getLeaderId() {
        return mLeaderId;
    }

    public PlanInfo getPlanInfo() {
        return mPlanInfo;
    }

    /**
     * 0 stands for no plan when plan_info is absent.
     */
    public long getPlanId() {
        return mPlanInfo != null ? mPlanInfo.getId() : 0;
    }

    public boolean isJoined() {
        return mJoined;
    }

    /**
     * Sets the joined flag and moves the member count by one: true adds one, false subtracts one,
     * so 5 becomes 6 on a join. The count changes on every call whatever the flag held before, so
     * two calls with true add two.
     */
    public void setJoinedMemberCount(boolean isJoined) {
        mJoined = isJoined;
        if (mJoined) {
            mMemberCount++;
        } else {
            mMemberCount--;
        }
    }

    public void setAsked(boolean asked) {
        mAsked = asked;
    }

    public boolean isAsked() {
        return mAsked;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public String getBirthPlace() {
        return mBirthPlace;
    }

    /**
     * Prefers the plan's destination string. With no plan, or an empty string from it, it splits
     * the comma-separated destinations field and joins the parts with a bullet (U+2022), so
     * "A,B,C" becomes "A•B•C". If destinations is also null or empty, that value is returned
     * unchanged, so the result can be null.
     */
    public String getDestination() {
        String destination = mPlanInfo != null ? mPlanInfo.getDestinationListString() : "";
        if (destination.isEmpty()) {
            destination = mDirectDestinations;
            if (StringUtils.isNotEmpty(mDirectDestinations)) {
                String[] destinationArray = mDirectDestinations.split(",");
                if (destinationArray != null && destinationArray.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String d : destinationArray) {
                        if (sb.length() > 0) {
                            // The bullet is added only once the builder holds text, so a leading
                            // empty part as in ",A" gives just "A", while an empty middle part as
                            // in "A,,B" still yields two bullets; String.split drops trailing
                            // empty parts, so "A,B," gives "A•B".
                            sb.append('\u2022');
                        }
                        sb.append(d);
                    }
                    destination = sb.toString();
                }
            }
        }
        return destination;
    }

    /**
     * Uses the plan's share destination unless it is null or empty, then falls back to the text
     * before the first comma of destinations, so "A,B" gives "A". With neither source set, the
     * stored destinations value is returned as is, whether null or empty.
     */
    public String getFirstDestinationForShare() {
        String destination = mPlanInfo != null ? mPlanInfo.getFirstDestinationForShare() : null;
        if (StringUtils.isEmpty(destination)) {
            destination = mDirectDestinations;
            if (StringUtils.isNotEmpty(mDirectDestinations)) {
                String[] destinationArray = destination.split(",");
                // A value made only of commas splits to a zero-length array, so it is returned
                // unchanged.
                if (destinationArray.length > 0) {
                    destination = destinationArray[0];
                }
            }
        }
        return destination;
    }

    public long getId() {
        return mId;
    }

    public int getMemberCount() {
        return mMemberCount;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTweet() {
        return mTweet;
    }

    public int getMemberLimit() {
        return mMemberLimit;
    }

    public int getHot() {
        return mHot;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public int getHotMonth() {
        return mHotMonth;
    }

    public String getBkgPicUrl() {
        return mBkgPicUrl;
    }

    public ArrayList<User> getJoinedUser() {
        return mJoinedUser;
    }

    /**
     * Creates the list on first use, then inserts the new user at the front, or in second place
     * when the current first entry's id equals leader_id. So [leader, u1] becomes [leader, new,
     * u1], and [u1] with u1 not the leader becomes [new, u1]. Adding the same user twice stores
     * two entries.
     */
    public void addJoinUser(User aUser) {
        if (mJoinedUser == null) {
            mJoinedUser = new ArrayList<>();
        }
        int index = 0;
        // Only index 0 is checked; a leader elsewhere in the list does not move the insert point.
        if (mJoinedUser.size() >= 1) {
            User user0 = mJoinedUser.get(0);
            if (mLeaderId == user0.getUserId()) {
                index = 1;
            }
        }
        mJoinedUser.add(index, aUser);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTweet(String tweet) {
        this.mTweet = tweet;
    }

    public void setBkgPicUrl(String bkgPicURL) {
        this.mBkgPicUrl = bkgPicURL;
    }

    public void setMemberCount(int count) {
        mMemberCount = count;
    }

    public void setJoinedUser(ArrayList<User> users) {
        mJoinedUser = users;
    }

    public void setCreateTime(long time) {
        mCreateTime = time;
    }

    public void setMemberLimit(int limit) {
        mMemberLimit = limit;
    }

    /**
     * Sums each destination item's day count, so items of 2 and 3 days give 5, and a null
     * destination list gives 0. plan_info must be present, since mPlanInfo is read without a
     * check.
     */
    public int getDayCount() {
        ArrayList<PlanInfo.DestinationItem> list = mPlanInfo.getDestinationList();
        int day = 0;
        if (list != null) {
            for (PlanInfo.DestinationItem item : list) {
                day += item.getDayCount();
            }
        }
        return day;
    }

    public void setTipAttention(String mTipAttention) {
        this.mTipAttention = mTipAttention;
    }

    public void setHeadLine(String headLine) {
        this.mHeadLine = headLine;
    }

    public void setTipCondition(String mTipCondition) {
        this.mTipCondition = mTipCondition;
    }

    public void setTipMoney(String mTipMoney) {
        this.mTipMoney = mTipMoney;
    }

    public void setTipMoneyOut(String mTipMoneyOut) {
        this.mTipMoneyOut = mTipMoneyOut;
    }

    public String getArticleDescription() {
        return mArticleDescription;
    }

    public ArrayList<ArticleIntroItem> getArticleIntroItemList() {
        return mArticleIntroItemList;
    }

    /**
     * Sorts the sections in place by ascending order, then each section's details the same way,
     * and does nothing when article_intro is absent. Collections.sort is stable, so items with
     * equal order keep their received order.
     */
    public void sortArticleIntroDataList() {
        if (mArticleIntroItemList != null) {
            Collections.sort(mArticleIntroItemList);
            for (ArticleIntroItem item : mArticleIntroItemList) {
                item.sortAritcleIntroDetailDataList();
            }
        }
    }

    /**
     * Payment record used for both pay_info and favourable_pay_info; each of its four fields has a
     * setter, and getOrderInfo copies them into an OrderInfo.
     */
    public static class PayInfo implements Serializable {
        /** 来源 */
        @SerializedName("source")
        private int mSource;

        /** 金额 */
        @SerializedName("pay_amount")
        private int mPayAmount;

        /** 订单状态 */
        @SerializedName("out_trade_status")
        private int mOutTradeStatus;

        /** 商户交易单号 */
        @SerializedName("out_trade_no")
        private String mOutTradeNo;

        public int getSource() {
            return mSource;
        }

        public int getPayAmount() {
            return mPayAmount;
        }

        public int getTradeStatus() {
            return mOutTradeStatus;
        }

        public String getTradeNo() {
            return mOutTradeNo;
        }

        public void setPayAmount(int payAmount) {
            this.mPayAmount = payAmount;
        }

        public void setTradeStatus(int tradeStatus) {
            this.mOutTradeStatus = tradeStatus;
        }

        public void setTradeNo(String tradeNo) {
            this.mOutTradeNo = tradeNo;
        }

        public void setSource(int source) {
            this.mSource = source;
        }

    }

    /**
     * Price, member and date terms of a paid group tour, as sent by the server; begin_at and end_at
     * are epoch milliseconds.
     */
    public static class PaidInfo implements Serializable{

        /** 团购价 */
        @SerializedName("price_group")
        private int mPriceGroup;

        /** 个人团购价 */
        @SerializedName("price_group_buy")
        private int mPriceGroupBuy;


        /** 最终价格 */
        @SerializedName("price_final")
        private int mPriceFinal;

        /** 实际到手价 */
        @SerializedName("price_cheap")
        private int mPriceCheap;

        /** 儿童价 */
        @SerializedName("price_child")
        private int mPriceChild;

        /** 单房差 */
        @SerializedName("price_single_room")
        private int mPriceSingleRoom;

        /** 保险标题*/
        @SerializedName("safe_title")
        private String mSafeTitle;

        /** 保险金额 */
        @SerializedName("price_safe")
        private int mPriceSafe;

        /** 限制条件 */
        @SerializedName("full_limit")
        private int mFullLimit;

        /** 参团人数最小值 */
        @SerializedName("member_min")
        private int mMemberMin;

        /** 参团人数最大值 */
        @SerializedName("member_max")
        private int mMemberMax;

        /** 订金 */
        @SerializedName("price_earnest")
        private int mPriceEarnest;

        /** 尾款 */
        @SerializedName("price_unpaid")
        private int mPriceUnpaid;

        /** 预计出行日期(开始时间) */
        @SerializedName("begin_at")
        private long mBeginAt;

        /** 预计出行日期(结束时间) */
        @SerializedName("end_at")
        private long mEndAt;

        /** 订单上限 */
        @SerializedName("order_max")
        private int mOrderMax;

        /** 优惠价 */
        @SerializedName("price_favour")
        private int mPriceFavour;

        /** 商家确认 */
        @SerializedName("business_confirm")
        private boolean mBusinessConfirm;

        /** 接待人员 */
        @SerializedName("geet_member_id")
        private long mGeetMemberId;

        /**
         * Puts -1 into member min and max and the insurance, unpaid, single-room, favour and group
         * prices, so those differ from an explicit 0; the other fields keep Java defaults (0,
         * null, false). getGroupPriceOrFavour on such an instance returns -1, since a favour of -1
         * is not above 0 and the group price is -1.
         */
        public static PaidInfo makeInitPaidInfo() {
            PaidInfo paidInfo = new PaidInfo();
            paidInfo.mMemberMin = -1;
            paidInfo.mMemberMax = -1;
            paidInfo.mPriceSafe = -1;
            paidInfo.mPriceUnpaid = -1;
            paidInfo.mPriceSingleRoom = -1;
            paidInfo.mPriceFavour = -1;
            paidInfo.mPriceGroup = -1;
            return paidInfo;
        }



        public int getFullLimit() {
            return mFullLimit;
        }


        public int getPriceGroupBuy() {
            return mPriceGroupBuy;
        }


        public int getPriceChild() {
            return mPriceChild;
        }

        public void setPriceEarnest(int mPriceEarnest) {
            this.mPriceEarnest = mPriceEarnest;
        }

        public int getOrderMax() {
            return mOrderMax;
        }

        public int getPriceEarnest() {
            return mPriceEarnest;
        }

        public int getPriceFinal() {
            return mPriceFinal;
        }

        public int getPriceCheap() {
            return mPriceCheap;
        }

        public void setPriceFavour(int mPriceFavour) {
            this.mPriceFavour = mPriceFavour;
        }


        public String getSafeTitle() {
            return mSafeTitle;
        }

        /** 有优惠价时用优惠价，否则用团购价 */
        public int getGroupPriceOrFavour() {
            // A favour price counts only when above 0: favour 80 with group 100 returns 80, and
            // favour 0 or -1 with group 100 returns 100.
            return mPriceFavour > 0 ? mPriceFavour : mPriceGroup;
        }

        public int getPriceFavour() {
            return mPriceFavour;
        }

        public int getPriceGroup() {
            return mPriceGroup;
        }


        public void setMemberMin(int mMemberMin) {
            this.mMemberMin = mMemberMin;
        }


        public void setMemberMax(int mMemberMax) {
            this.mMemberMax = mMemberMax;
        }


        public void setEndAt(long mEndAt) {
            this.mEndAt = mEndAt;
        }

        public void setPriceSafe(int mPriceSafe) {
            this.mPriceSafe = mPriceSafe;
        }

        public void setPriceUnpaid(int mPriceUnpaid) {
            this.mPriceUnpaid = mPriceUnpaid;
        }

        public void setBeginAt(long mBeginAt) {
            this.mBeginAt = mBeginAt;
        }

        public void setPriceSingleRoom(int mPriceSingleRoom) {
            this.mPriceSingleRoom = mPriceSingleRoom;
        }

        public void setBusinessConfirm(boolean mBusinessConfirm) {
            this.mBusinessConfirm = mBusinessConfirm;
        }

        public void setGeetMemberId(long mGeetMemberId) {
            this.mGeetMemberId = mGeetMemberId;
        }

        public long getGeetMemberId() {
            return mGeetMemberId;
        }

        public boolean isBusinessConfirm() {
            return mBusinessConfirm;
        }

        public int getMemberMin() {
            return mMemberMin;
        }

        public int getMemberMax() {
            return mMemberMax;
        }

        public long getEndAt() {
            return mEndAt;
        }

        /**
         * Compares the TimeUtils2.formatDay strings of end_at and the current time with
         * String.compareTo, returning true when the end string sorts at or before today's. This
         * follows date order only if the formatted strings sort that way.
         */
        public boolean isEndDateApplicantEndNow() {
            return TimeUtils2.formatDay(mEndAt).compareTo(TimeUtils2.formatDay(System.currentTimeMillis())) <= 0;
        }

        public int getPriceSafe() {
            return mPriceSafe;
        }

        public int getPriceUnpaid() {
            return mPriceUnpaid;
        }

        public long getBeginAt() {
            return mBeginAt;
        }

        public int getPriceSingleRoom() {
            return mPriceSingleRoom;
        }
    }

    /**
     * One section of the article intro, holding its own detail items; sections sort by ascending
     * order.
     */
    public static class ArticleIntroItem implements Comparable<ArticleIntroItem>, Serializable {

        /** ID */
        @SerializedName("_id")
        private long mId;

        /** 标题 */
        @SerializedName("title")
        private String mTitle;

        /** 介绍 */
        @SerializedName("intro")
        private String mIntro;

        /** 序号 */
        @SerializedName("order")
        private int mOrder;

        /** 详细列表 */
        @SerializedName("details")
        private ArrayList<ArticleIntroDetailItem> mDetaiItemList;

        public long getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getIntro() {
            return mIntro;
        }

        public ArrayList<ArticleIntroDetailItem> getDetaiItemList() {
            return mDetaiItemList;
        }

        @Override
        public int compareTo(ArticleIntroItem introItem) {
            // Orders 2 and 5 give -3, so the order-2 item comes first; equal orders give 0.
            return mOrder - introItem.mOrder;
        }

        /**
         * Private and called from sortArticleIntroDataList; sorts the details in place and skips a
         * null list.
         */
        private void sortAritcleIntroDetailDataList() {
            if (mDetaiItemList != null) {
                Collections.sort(mDetaiItemList);
            }
        }
    }

    /**
     * One piece of a section body; type selects how item is read, and details sort within their
     * section by ascending order.
     */
    public static class ArticleIntroDetailItem implements Comparable<ArticleIntroDetailItem>, Serializable {

        public static final int TYPE_IMAGE = 1;

        public static final int TYPE_TWEET = 2;

        public static final int TYPE_TITLE = 3;

        /** ID */
        @SerializedName("_id")
        private long mId;

        /** 类型:1:图片,2:文字,3:标题 */
        @SerializedName("type")
        private int mType;

        /** 内容 */
        @SerializedName("item")
        private String mItem;

        /** 序号 */
        @SerializedName("order")
        private int mOrder;

        public long getId() {
            return mId;
        }

        public String getItem() {
            return mItem;
        }

        public int getType() {
            return mType;
        }

        @Override
        public int compareTo(ArticleIntroDetailItem introItem) {
            // Same ascending rule as ArticleIntroItem.compareTo: the lower order value comes
            // first.
            return mOrder - introItem.mOrder;
        }
    }
}
