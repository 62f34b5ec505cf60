/*
 * Mutable, Serializable holder of an order's amounts, counts, contact details and journey data.
 * Most fields have two or three setters under different names that all write the same field, plus
 * one getter that often has a name of its own; because the aliases share storage, the last setter
 * called wins, whatever the order. Nothing is computed here: the total, the deposit and the pay
 * amount are stored as given and never derived from the counts or unit prices. Unset ints and
 * longs read as 0, unset references as null.
 */
package com.yd.android.ydz.framework.cloudapi.model;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.JsonSerializable;
import com.yd.android.common.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order to pay: the order screens fill it, the payment requests send it, and the pay screens
 * show it.
 */
public class OrderInfo2 implements Serializable {
    /**
     * Written by setType, setPayMoney and setPayAmount, and read by getType. For example,
     * setPayAmount(500) followed by setType(0) makes getType() return 0.
     */
    private int mPayAmount;

    /**
     * Written by setShopId and setGroupId, and read by getShopId.
     */
    private long mGroupId;

    /**
     * Written by setUserId and setPlanId, and read by getUserId.
     */
    private long mPlanId;

    /**
     * Written by setPhone and setContactName, and read by getPhone.
     */
    private String mContactName;

    /**
     * Written by setAddress and setContactPhone, and read by getAddress.
     */
    private String mContactPhone;

    /**
     * Written by setCity and setContactExtra, and read by getCity.
     */
    private String mIdNumber;

    /**
     * Shared by setProvince and setCouponId(String); read only by getProvince, never by
     * getCouponId.
     */
    private String mVoucherId;

    /**
     * Written by setStatus, setPriceSingleRoom and setSingleRoomPrice, and read by getStatus.
     */
    private int mPriceSingleRoom;

    /**
     * Written by setPayType, setPriceSafe and setSafePrice, and read by getPayType.
     */
    private int mPriceSafe;

    /**
     * Written by setSource and setPriceGroup, and read by getSource.
     */
    private int mPriceGroup;

    /**
     * Written by setRemarks and setSafeTitle, and read by getRemarks.
     */
    private String mSafeTitle;

    /**
     * Written by setRefundStatus and setTravellerCount, and read by getRefundStatus.
     */
    private int mOrderCount;

    /**
     * Written by setDeliveryType and setOrderType, and read by getDeliveryType; no code here ties
     * it to mPaid, so callers keep the two consistent.
     */
    private int mPaidType;

    private int mPriceChild;

    /**
     * The counts are stored as given; mTotalPrice is not recomputed when they change.
     */
    private int mRecordChild;

    private int mRecordGrown;

    private int mRecordSafe;

    private int mRecordSingleRoom;

    /**
     * An ArrayList, which is Serializable, kept by reference, so later edits to the caller's list
     * show in this order. Written by setIds and setCertificateIds, and read by getIds.
     */
    private ArrayList<Long> mCertificateIds;

    /**
     * Written by setShopName and setContactEmail, and read by getShopName.
     */
    private String mEmail;

    /**
     * Boxed so null means no group buy; written by setCouponId(Long) and setBuyId, and read by
     * getCouponId.
     */
    private Long mGroupBuyId;

    /**
     * Kept by reference; each OrderItem is Serializable too, so the whole order can be serialized
     * with its services.
     */
    private ArrayList<OrderItem> mServices;

    /**
     * Written only by setUpdatedAt and read by getUpdatedAt.
     */
    private long mDepartureTime;

    /**
     * Written by setName and setTitle, and read by getDisplayName.
     */
    private String mTitle;

    /**
     * Written by setCreatedAt, setStartDateMs and setStartDate, and read by getCreatedAt.
     */
    private long mStartDate;

    /**
     * Written by setOrderNo, setCityLine and setDestination, and read by getOrderNo.
     */
    private String mCityLine;

    /**
     * Written by setQuantity and setDayCount, and read by getQuantity.
     */
    private int mDayCount;

    /**
     * Written by setPaid and setPrePay, and read by isPaid.
     */
    private boolean mPaid;

    private String mNote;

    /**
     * Written by setQuota and setTotalPrice, and read by getQuota.
     */
    private int mTotalPrice;

    /**
     * Written by setCode and setTradeNo, and read by getCode.
     */
    private String mTradeNo;

    /**
     * Written by setEarnest and read by getDeposit.
     */
    private int mEarnest;

    private int mPlatform;

    /**
     * The amount to pay.
     */
    public void setType(int payAmount) {
        mPayAmount = payAmount;
    }

    public void setPayMoney(int payAmount) {
        mPayAmount = payAmount;
    }

    public void setPayAmount(int payAmount) {
        mPayAmount = payAmount;
    }

    public int getType() {
        return mPayAmount;
    }

    /**
     * The journey (group) paid for.
     */
    public void setShopId(long groupId) {
        mGroupId = groupId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public long getShopId() {
        return mGroupId;
    }

    /**
     * The plan of the journey.
     */
    public void setUserId(long planId) {
        mPlanId = planId;
    }

    public void setPlanId(long planId) {
        mPlanId = planId;
    }

    public long getUserId() {
        return mPlanId;
    }

    /**
     * The contact's name.
     */
    public void setPhone(String contactName) {
        mContactName = contactName;
    }

    public void setContactName(String contactName) {
        mContactName = contactName;
    }

    public String getPhone() {
        return mContactName;
    }

    /**
     * The contact's phone.
     */
    public void setAddress(String contactPhone) {
        mContactPhone = contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        mContactPhone = contactPhone;
    }

    public String getAddress() {
        return mContactPhone;
    }

    /**
     * The contact's ID card or passport number.
     */
    public void setCity(String idNumber) {
        mIdNumber = idNumber;
    }

    public void setContactExtra(String idNumber) {
        mIdNumber = idNumber;
    }

    public String getCity() {
        return mIdNumber;
    }

    /**
     * The voucher used, null for none.
     */
    public void setProvince(String voucherId) {
        mVoucherId = voucherId;
    }

    public String getProvince() {
        return mVoucherId;
    }

    /**
     * The single room supplement.
     */
    public void setStatus(int priceSingleRoom) {
        mPriceSingleRoom = priceSingleRoom;
    }

    public void setPriceSingleRoom(int priceSingleRoom) {
        mPriceSingleRoom = priceSingleRoom;
    }

    public void setSingleRoomPrice(int priceSingleRoom) {
        mPriceSingleRoom = priceSingleRoom;
    }

    public int getStatus() {
        return mPriceSingleRoom;
    }

    /**
     * The insurance price.
     */
    public void setPayType(int priceSafe) {
        mPriceSafe = priceSafe;
    }

    public void setPriceSafe(int priceSafe) {
        mPriceSafe = priceSafe;
    }

    public void setSafePrice(int priceSafe) {
        mPriceSafe = priceSafe;
    }

    public int getPayType() {
        return mPriceSafe;
    }

    /**
     * The group price.
     */
    public void setSource(int priceGroup) {
        mPriceGroup = priceGroup;
    }

    public void setPriceGroup(int priceGroup) {
        mPriceGroup = priceGroup;
    }

    public int getSource() {
        return mPriceGroup;
    }

    /**
     * The name of the insurance.
     */
    public void setRemarks(String safeTitle) {
        mSafeTitle = safeTitle;
    }

    public void setSafeTitle(String safeTitle) {
        mSafeTitle = safeTitle;
    }

    public String getRemarks() {
        return mSafeTitle;
    }

    /**
     * The number of travellers.
     */
    public void setRefundStatus(int orderCount) {
        mOrderCount = orderCount;
    }

    public void setTravellerCount(int orderCount) {
        mOrderCount = orderCount;
    }

    public int getRefundStatus() {
        return mOrderCount;
    }

    /**
     * 1901 for a deposit, 1900 for the full price.
     */
    public void setDeliveryType(int paidType) {
        mPaidType = paidType;
    }

    public void setOrderType(int paidType) {
        mPaidType = paidType;
    }

    public int getDeliveryType() {
        return mPaidType;
    }

    /**
     * A child's price.
     */
    public void setChannel(int priceChild) {
        mPriceChild = priceChild;
    }

    public int getChannel() {
        return mPriceChild;
    }

    /**
     * The number of children.
     */
    public void setRating(int recordChild) {
        mRecordChild = recordChild;
    }

    public int getRating() {
        return mRecordChild;
    }

    /**
     * The number of adults.
     */
    public void setDiscount(int recordGrown) {
        mRecordGrown = recordGrown;
    }

    public int getDiscount() {
        return mRecordGrown;
    }

    /**
     * The number of insured travellers.
     */
    public void setWeight(int recordSafe) {
        mRecordSafe = recordSafe;
    }

    public int getWeight() {
        return mRecordSafe;
    }

    /**
     * The number of single rooms.
     */
    public void setLevel(int recordSingleRoom) {
        mRecordSingleRoom = recordSingleRoom;
    }

    public int getLevel() {
        return mRecordSingleRoom;
    }

    /**
     * The travellers' certificates.
     */
    public void setIds(ArrayList<Long> certificateIds) {
        mCertificateIds = certificateIds;
    }

    public void setCertificateIds(ArrayList<Long> certificateIds) {
        mCertificateIds = certificateIds;
    }

    public ArrayList<Long> getIds() {
        return mCertificateIds;
    }

    /**
     * The contact's email.
     */
    public void setShopName(String email) {
        mEmail = email;
    }

    public void setContactEmail(String email) {
        mEmail = email;
    }

    public String getShopName() {
        return mEmail;
    }

    /**
     * The group buy the order joins.
     */
    public void setCouponId(Long groupBuyId) {
        // Overloaded with setCouponId(String): the argument's static type picks the field, so a
        // Long lands here and a String in the voucher. A bare null literal does not compile,
        // because it fits both overloads.
        mGroupBuyId = groupBuyId;
    }

    /**
     * The voucher used, as setProvince; null for none.
     */
    public void setCouponId(String voucherId) {
        mVoucherId = voucherId;
    }

    public void setBuyId(Long groupBuyId) {
        mGroupBuyId = groupBuyId;
    }

    public Long getCouponId() {
        return mGroupBuyId;
    }

    /**
     * The extra services bought.
     */
    public void setItems(ArrayList<OrderItem> services) {
        mServices = services;
    }

    public ArrayList<OrderItem> getItems() {
        return mServices;
    }

    /**
     * The chosen departure, in milliseconds.
     */
    public void setUpdatedAt(long departureTime) {
        mDepartureTime = departureTime;
    }

    public long getUpdatedAt() {
        return mDepartureTime;
    }

    /**
     * The journey's title.
     */
    public void setName(String title) {
        mTitle = title;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDisplayName() {
        return mTitle;
    }

    /**
     * The start of the journey, in milliseconds.
     */
    public void setCreatedAt(long startDate) {
        mStartDate = startDate;
    }

    public void setStartDateMs(long startDate) {
        mStartDate = startDate;
    }

    public void setStartDate(long startDate) {
        mStartDate = startDate;
    }

    public long getCreatedAt() {
        return mStartDate;
    }

    /**
     * The journey's cities.
     */
    public void setOrderNo(String cityLine) {
        mCityLine = cityLine;
    }

    public void setCityLine(String cityLine) {
        mCityLine = cityLine;
    }

    public void setDestination(String cityLine) {
        mCityLine = cityLine;
    }

    public String getOrderNo() {
        return mCityLine;
    }

    /**
     * The journey's number of days.
     */
    public void setQuantity(int dayCount) {
        mDayCount = dayCount;
    }

    public void setDayCount(int dayCount) {
        mDayCount = dayCount;
    }

    public int getQuantity() {
        return mDayCount;
    }

    /**
     * Whether a deposit is paid first.
     */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    public void setPrePay(boolean paid) {
        mPaid = paid;
    }

    public boolean isPaid() {
        return mPaid;
    }

    /**
     * The text sent to the customer service chat.
     */
    public void setNote(String note) {
        mNote = note;
    }

    public String getNote() {
        return mNote;
    }

    /**
     * The total price.
     */
    public void setQuota(int totalPrice) {
        mTotalPrice = totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        mTotalPrice = totalPrice;
    }

    public int getQuota() {
        return mTotalPrice;
    }

    /**
     * The order's trade number.
     */
    public void setCode(String tradeNo) {
        mTradeNo = tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        mTradeNo = tradeNo;
    }

    public String getCode() {
        return mTradeNo;
    }

    /**
     * The deposit.
     */
    public void setEarnest(int earnest) {
        mEarnest = earnest;
    }

    public int getDeposit() {
        return mEarnest;
    }

    /**
     * The platform ordering.
     */
    public void setPlatform(int platform) {
        mPlatform = platform;
    }

    /**
     * One extra service and how many of it.
     */
    public static class OrderItem implements JsonSerializable, Serializable {
        /**
         * Gson writes the id and count under the keys _id and count when toJsonString runs.
         */
        @SerializedName("_id")
        private long mId;

        @SerializedName("count")
        private int mCount;

        public OrderItem(long id, int count) {
            mId = id;
            mCount = count;
        }

        @Override
        public String toJsonString() {
            return JsonUtils.toJson2(this);
        }
    }
}
