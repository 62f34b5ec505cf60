package com.yd.android.ydz.framework.cloudapi.model;

import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;

import java.util.List;

/**
 * A journey (group) to create, or the fields of one to change (CREATE_MODIFY_GROUP): an id of 0
 * creates it, and only the fields that are set are sent.
 */
public class PlanDetail2 {

    private long mId;

    private String mName;

    private String mAddress;

    private String mDescription;

    private Double mLatitude;

    private Double mLongitude;

    private Integer mCapacity;

    private String mImageUrl;

    private String mTitle;

    private String mSubtitle;

    private String mNotice;

    private Boolean mFeatured;

    private String mTag;

    private Integer mSortOrder;

    private Integer mStatus;

    private List<PlanInfo.TimeSection> mSections;

    private List<PlanInfo.CreateArrangeItem> mItems;

    private Boolean mEnabled;

    private Long mStartTime;

    private Long mEndTime;

    private String mCode;

    private String mPhone;

    private String mWebsite;

    private String mSummary;

    private List<Cover> mCovers;

    public PlanDetail2(long id) {
        mId = id;
    }

    public PlanDetail2(String name, double latitude, double longitude) {
        mName = name;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public long getId() {
        return mId;
    }

    /**
     * The title.
     */
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * The introduction; on create, the names of its cities.
     */
    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    /**
     * The picture's url.
     */
    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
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
    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * The destinations.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * The city of departure.
     */
    public String getSubtitle() {
        return mSubtitle;
    }

    public void setLocationCity(String locationCity) {
        mSubtitle = locationCity;
    }

    /**
     * The city of arrival.
     */
    public String getNotice() {
        return mNotice;
    }

    public void setArriveCity(String arriveCity) {
        mNotice = arriveCity;
    }

    /**
     * Whether it is paid.
     */
    public Boolean getFeatured() {
        return mFeatured;
    }

    public void setFeatured(boolean featured) {
        mFeatured = featured;
    }

    /**
     * The headline.
     */
    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * The type.
     */
    public Integer getSortOrder() {
        return mSortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        mSortOrder = sortOrder;
    }

    /**
     * Whether joining needs a review.
     */
    public Integer getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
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
    public List<PlanInfo.CreateArrangeItem> getItems() {
        return mItems;
    }

    public void setArrangeItems(List<PlanInfo.CreateArrangeItem> items) {
        mItems = items;
    }

    /**
     * Whether it is hidden from others.
     */
    public Boolean getEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setSecret(boolean secret) {
        mEnabled = secret;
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
    public Long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    /**
     * The notes to attend to.
     */
    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    /**
     * The conditions to join.
     */
    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    /**
     * What the fee includes.
     */
    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    /**
     * What the fee leaves out.
     */
    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public List<Cover> getCovers() {
        return mCovers;
    }

    public void setCovers(List<Cover> covers) {
        mCovers = covers;
    }
}
