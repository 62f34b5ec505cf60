/*
 * Carries one order parsed by Gson from snake-case keys, plus unannotated values the app sets
 * itself: a date count, the single-room, earnest and single pay amounts, a buy quantity and the
 * city line. Derived getters combine these. isGroupPurchase and getTitleWithEarnest both depend on
 * a positive earnest price, and getUser falls back between two user keys. The nested ServiceItem,
 * Voucher and BuyInfo classes hold the extra services, the applied voucher and the purchase
 * status. Java serialization of an instance also needs every nested field type to be Serializable.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable {

    @SerializedName("_id")
    private long mId;

    /**
     * Two keys can carry the user, and getUser picks user over user_info.
     */
    @SerializedName("user_info")
    private User mUserInfo;

    @SerializedName("user")
    private User mUser;

    @SerializedName("plan_id")
    private long mPlanId;

    @SerializedName("group_id")
    private long mGroupId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("paid_type")
    private int mPaidType;

    @SerializedName("pay_amount")
    private int mPayAmount;

    @SerializedName("out_trade_no")
    private String mTradeNo;

    @SerializedName("out_trade_status")
    private int mTradeStatus;

    @SerializedName("modify_time")
    private long mModifyTime;

    @SerializedName("cet_list")
    private ArrayList<Certificate> mCetList;

    @SerializedName("record_grown")
    private int mGrownRecord;

    @SerializedName("record_child")
    private int mChildRecord;

    @SerializedName("record_safe")
    private int mSafeRecord;

    @SerializedName("record_room_single")
    private int mSingleRoomRecord;

    @SerializedName("refund_able")
    private boolean mRefundable;

    @SerializedName("price_group")
    private int mPriceGroup;

    @SerializedName("price_child")
    private int mChildPrice;

    @SerializedName("price_single_room")
    private int mPriceSingleRoom;

    @SerializedName("price_safe")
    private int mPriceSafe;

    @SerializedName("safe_title")
    private String mSafeTitle;

    /**
     * Filled from the departure_time key, which is what getStartDate and setStartDate read and
     * write.
     */
    @SerializedName("departure_time")
    private long mStartDate;

    @SerializedName("buy_info")
    private BuyInfo mBuyInfo;

    @SerializedName("contact_info")
    private ContactInfo mContactInfo;

    /**
     * Parsed from group_info. isGroupPurchase and getGroupOriPaidInfo both check it for null
     * before use.
     */
    @SerializedName("group_info")
    private GroupInfo mSimpleGroupInfo;

    /**
     * Unlike the fields above, this has no SerializedName, so no server key is named for it; the
     * code here changes it only through setDateCount.
     */
    private int mDateCount;

    private int mTmpPriceSingleRoom;

    /**
     * Starts at 1, so getTmpBuyAmount returns 1 rather than 0 until setTmpBuyAmount is called.
     */
    private int mTmpBuyAmount = 1;

    /**
     * Any positive value makes isGroupPurchase return true and makes getTitleWithEarnest append
     * its suffix to the title.
     */
    private int mTmpEarnestPrice;

    /**
     * Extra services attached to the order; null when accessorial_service is absent.
     */
    @SerializedName("accessorial_service")
    private ArrayList<ServiceItem> mServiceItemList;

    @SerializedName("voucher_info")
    private Voucher mVoucher;

    @SerializedName("source")
    private int mSource;

    @SerializedName("update_remark")
    private String mTweet;

    /**
     * Flattens the remark to one line by turning each newline into a space, so "a\nb" becomes "a
     * b". Carriage returns are kept, and a null remark stays null.
     */
    public String getTweetReplaceLine() {
        return mTweet != null ? mTweet.replace('\n', ' ') : mTweet;
    }

    private int mTmpSinglePayAmount;

    /** The journey's cities, set when an order is made from a journey. */
    private String mCityLine;

    public void setCityLine(String cityLine) {
        mCityLine = cityLine;
    }

    /**
     * One extra service as listed by the server, with its unit price and count; getTweet returns
     * the value of the desc key.
     */
    public static class ServiceItem implements Serializable {

        @SerializedName("_id")
        private long mId;

        @SerializedName("title")
        private String mTitle;

        @SerializedName("desc")
        private String mTweet;

        @SerializedName("img")
        private String mImg;

        @SerializedName("price")
        private int mPrice;

        @SerializedName("num")
        private int mNum;

        public long getId() {
            return mId;
        }

        public String getImg() {
            return mImg;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getTweet() {
            return mTweet;
        }

        public int getPrice() {
            return mPrice;
        }

        public int getNum() {
            return mNum;
        }
    }

    public ArrayList<ServiceItem> getServiceItemList() {
        return mServiceItemList;
    }

    /**
     * True only when a voucher was parsed and its money is above zero, so a voucher worth 0 counts
     * as not used.
     */
    public boolean isUseVoucher() {
        return mVoucher != null && mVoucher.getMoney() > 0;
    }

    /**
     * The voucher applied to the order, with a display title and the money value that isUseVoucher
     * tests.
     */
    public static class Voucher implements Serializable {

        @SerializedName("title")
        private String mTitle;

        @SerializedName("money")
        private int mMoney;

        public String getTitle() {
            return mTitle;
        }

        public int getMoney() {
            return mMoney;
        }
    }

    public Voucher getVoucher() {
        return mVoucher;
    }

    public User getUserInfo() {
        return mUserInfo;
    }

    public ArrayList<Certificate> getCetList() {
        return mCetList;
    }

    public int getChildPrice() {
        return mChildPrice;
    }

    public int getChildRecord() {
        return mChildRecord;
    }

    public int getGrownRecord() {
        return mGrownRecord;
    }

    public int getSafeRecord() {
        return mSafeRecord;
    }

    public int getSingleRoomRecord() {
        return mSingleRoomRecord;
    }

    public int getPaidType() {
        return mPaidType;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        mSource = source;
    }

    public boolean isRefundable() {
        return mRefundable;
    }

    public void setPriceGroup(int priceGroup) {
        mPriceGroup = priceGroup;
    }

    public void setTradeStatus(int tradeStatus) {
        mTradeStatus = tradeStatus;
    }

    /**
     * Reads the paid info from group_info, returning null instead of throwing when that key was
     * absent.
     */
    public GroupInfo.PaidInfo getGroupOriPaidInfo() {
        return mSimpleGroupInfo != null ? mSimpleGroupInfo.getPaidInfo() : null;
    }

    public int getPriceGroup() {
        return mPriceGroup;
    }

    public int getPriceSafe() {
        return mPriceSafe;
    }

    public void setPriceSafe(int priceSafe) {
        mPriceSafe = priceSafe;
    }

    public int getPriceSingleRoom() {
        return mPriceSingleRoom;
    }

    public void setPriceSingleRoom(int priceSingleRoom) {
        mPriceSingleRoom = priceSingleRoom;
    }

    public String getSafeTitle() {
        return mSafeTitle;
    }

    public void setSafeTitle(String safeTitle) {
        mSafeTitle = safeTitle;
    }

    public GroupInfo getSimpleGroupInfo() {
        return mSimpleGroupInfo;
    }

    public int getDateCount() {
        return mDateCount;
    }

    public void setDateCount(int dateCount) {
        mDateCount = dateCount;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public void setStartDate(long startDate) {
        mStartDate = startDate;
    }

    public void setTradeNo(String tradeNo) {
        mTradeNo = tradeNo;
    }

    public ContactInfo getContactInfo() {
        return mContactInfo;
    }

    /**
     * Prefers the user key and falls back to user_info, so either response shape yields a user;
     * the result is null only when both are missing.
     */
    public User getUser() {
        return mUser != null ? mUser : mUserInfo;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public void setPlanId(long planId) {
        mPlanId = planId;
    }

    public void setPayAmount(int payAmount) {
        mPayAmount = payAmount;
    }

    public long getId() {
        return mId;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public int getPayAmount() {
        return mPayAmount;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTradeStatus() {
        return mTradeStatus;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public long getPlanId() {
        return mPlanId;
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    public BuyInfo getBuyInfo() {
        return mBuyInfo;
    }

    public int getTmpSinglePayAmount() {
        return mTmpSinglePayAmount;
    }

    public void setTmpSinglePayAmount(int tmpSinglePayAmount) {
        mTmpSinglePayAmount = tmpSinglePayAmount;
    }

    public int getTmpEarnestPrice() {
        return mTmpEarnestPrice;
    }

    public void setTmpEarnestPrice(int tmpEarnestPrice) {
        mTmpEarnestPrice = tmpEarnestPrice;
    }

    public int getTmpBuyAmount() {
        return mTmpBuyAmount;
    }

    public void setTmpBuyAmount(int tmpBuyAmount) {
        mTmpBuyAmount = tmpBuyAmount;
    }

    /**
     * && binds tighter than ||, so this is true for any positive earnest price. Otherwise it is
     * true when group_info is present and its paid type equals GROUP_PAY_TYPE_GROUP_PURCHASE. With
     * an earnest price of 0 and no group info, it returns false.
     */
    public boolean isGroupPurchase() {
        return mTmpEarnestPrice > 0 || mSimpleGroupInfo != null && mSimpleGroupInfo.getPaidType()
                == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE;
    }

    public int getTmpPriceSingleRoom() {
        return mTmpPriceSingleRoom;
    }

    public void setTmpPriceSingleRoom(int tmpPriceSingleRoom) {
        mTmpPriceSingleRoom = tmpPriceSingleRoom;
    }

    /**
     * Appends 定金 to the title only when an earnest price above zero is set; otherwise the title is
     * returned unchanged.
     */
    public String getTitleWithEarnest() {
        return mTmpEarnestPrice > 0 ? mTitle + "定金" : mTitle;
    }

    /**
     * Purchase record linked to the order, read from buy_info: its id and a status code.
     */
    public static class BuyInfo implements Serializable {

        @SerializedName("_id")
        private long mId;

        @SerializedName("status")
        private int mStatus;

        public long getId() {
            return mId;
        }

        public int getStatus() {
            return mStatus;
        }
    }
}
