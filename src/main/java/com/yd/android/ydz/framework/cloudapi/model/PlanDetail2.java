/*
 * Mutable holder of a journey's fields for a create or an edit. The first constructor fixes the id
 * for an edit and leaves everything else null; the second leaves the id at 0 and sets the title
 * and coordinates, which have no setters. Optional fields are boxed so that null means never set,
 * but most setters take primitives, so once such a field is set it cannot be cleared back to null.
 */
package com.yd.android.ydz.framework.cloudapi.model;

import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;

import java.util.List;

/**
 * A journey (group) to create, or the fields of one to change (CREATE_MODIFY_GROUP): an id of 0
 * creates it, and only the fields that are set are sent.
 */
public class PlanDetail2 {

    /**
     * Only the constructors write it; the title-and-coordinates constructor leaves it at 0.
     */
    private long mId;

    private String mTitle;

    private String mIntro;

    private String mImageUrl;

    /**
     * Written only by the second constructor, so it stays null whenever the id constructor is
     * used; the same holds for mLongitude.
     */
    private Double mLatitude;

    private Double mLongitude;

    /**
     * setCapacity takes an int, so once a capacity is set it can't return to null.
     */
    private Integer mCapacity;

    private String mTags;

    private String mDestinations;

    private String mDepartureCity;

    private String mArriveCity;

    /**
     * Boxed: null means unset, while false means explicitly not paid.
     */
    private Boolean mPaid;

    private String mHeadLine;

    /**
     * setTypeId takes an Integer, so it can reset this field to null.
     */
    private Integer mTypeId;

    /**
     * Held as an Integer set from an int, not as a Boolean.
     */
    private Integer mJoinNeedReview;

    /**
     * The lists are stored by reference, not copied, so changes to the caller's list after a
     * setter show here; the same holds for mArrangeItems and mCovers.
     */
    private List<PlanInfo.TimeSection> mSections;

    private List<PlanInfo.CreateArrangeItem> mArrangeItems;

    /**
     * Written by both setConceal and setSecret; the later call wins.
     */
    private Boolean mConceal;

    /**
     * setStartTime takes a Long and so accepts null, while setDeadLineTime takes a long and can't
     * clear mDeadLineTime.
     */
    private Long mStartTime;

    private Long mDeadLineTime;

    private String mTipAttention;

    private String mTipCondition;

    private String mTipMoney;

    private String mTipMoneyOut;

    private List<Cover> mCovers;

    /**
     * Use for an edit: only the id is set, and each setter called afterwards adds one field.
     */
    public PlanDetail2(long id) {
        mId = id;
    }

    /**
     * Autoboxes latitude and longitude into the Double fields; mId stays 0, which the class
     * comment marks as a create.
     */
    public PlanDetail2(String title, double latitude, double longitude) {
        mTitle = title;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public long getId() {
        return mId;
    }

    /**
     * The title.
     */
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The introduction; on create, the names of its cities.
     */
    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    /**
     * The picture's url.
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    /**
     * The most members it takes.
     */
    public Integer getCapacity() {
        return mCapacity;
    }

    public void setCapacity(int capacity) {
        mCapacity = capacity;
    }

    /**
     * The tags, separated by commas.
     */
    public String getTags() {
        return mTags;
    }

    public void setTags(String tags) {
        mTags = tags;
    }

    /**
     * The destinations.
     */
    public String getDestinations() {
        return mDestinations;
    }

    /**
     * The city of departure.
     */
    public String getDepartureCity() {
        return mDepartureCity;
    }

    public void setDepartureCity(String departureCity) {
        mDepartureCity = departureCity;
    }

    /**
     * The city of arrival.
     */
    public String getArriveCity() {
        return mArriveCity;
    }

    public void setArriveCity(String arriveCity) {
        mArriveCity = arriveCity;
    }

    /**
     * Whether it is paid.
     */
    public Boolean getPaid() {
        return mPaid;
    }

    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    /**
     * The headline.
     */
    public String getHeadLine() {
        return mHeadLine;
    }

    public void setHeadLine(String headLine) {
        mHeadLine = headLine;
    }

    /**
     * The type.
     */
    public Integer getTypeId() {
        return mTypeId;
    }

    public void setTypeId(Integer typeId) {
        mTypeId = typeId;
    }

    /**
     * Whether joining needs a review.
     */
    public Integer getJoinNeedReview() {
        return mJoinNeedReview;
    }

    public void setJoinNeedReview(int joinNeedReview) {
        mJoinNeedReview = joinNeedReview;
    }

    /**
     * The dates it runs.
     */
    public List<PlanInfo.TimeSection> getSections() {
        return mSections;
    }

    public void setSections(List<PlanInfo.TimeSection> sections) {
        mSections = sections;
    }

    /**
     * The cities in their order.
     */
    public List<PlanInfo.CreateArrangeItem> getArrangeItems() {
        return mArrangeItems;
    }

    public void setArrangeItems(List<PlanInfo.CreateArrangeItem> arrangeItems) {
        mArrangeItems = arrangeItems;
    }

    /**
     * Whether it is hidden from others.
     */
    public Boolean getConceal() {
        return mConceal;
    }

    public void setConceal(boolean conceal) {
        mConceal = conceal;
    }

    public void setSecret(boolean secret) {
        mConceal = secret;
    }

    /**
     * The departure time, in milliseconds.
     */
    public Long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Long startTime) {
        mStartTime = startTime;
    }

    /**
     * The end of sign-up, in milliseconds.
     */
    public Long getDeadLineTime() {
        return mDeadLineTime;
    }

    public void setDeadLineTime(long deadLineTime) {
        mDeadLineTime = deadLineTime;
    }

    /**
     * The notes to attend to.
     */
    public String getTipAttention() {
        return mTipAttention;
    }

    public void setTipAttention(String tipAttention) {
        mTipAttention = tipAttention;
    }

    /**
     * The conditions to join.
     */
    public String getTipCondition() {
        return mTipCondition;
    }

    public void setTipCondition(String tipCondition) {
        mTipCondition = tipCondition;
    }

    /**
     * What the fee includes.
     */
    public String getTipMoney() {
        return mTipMoney;
    }

    public void setTipMoney(String tipMoney) {
        mTipMoney = tipMoney;
    }

    /**
     * What the fee leaves out.
     */
    public String getTipMoneyOut() {
        return mTipMoneyOut;
    }

    public void setTipMoneyOut(String tipMoneyOut) {
        mTipMoneyOut = tipMoneyOut;
    }

    public List<Cover> getCovers() {
        return mCovers;
    }

    public void setCovers(List<Cover> covers) {
        mCovers = covers;
    }
}
