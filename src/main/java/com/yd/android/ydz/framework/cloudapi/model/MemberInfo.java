/*
 * Mutable holder of plan fields for an add or edit. The id is fixed at construction; every other
 * field is boxed or a reference, so null marks a field never set, while 0 or an empty string
 * counts as set. Several accessors reach the same field under different names, so a value goes in
 * through one name and comes out through another.
 */
package com.yd.android.ydz.framework.cloudapi.model;

/**
 * The fields of a plan to add or change (EDIT_PLAN_INFO). Only the fields that are set are sent;
 * an id of 0 adds a new plan.
 */
public class MemberInfo {

    private final long mId;

    private String mName;

    /**
     * setStartDate and setLastLoginTime both write this one field, so the later call wins;
     * getLastLoginTime reads it.
     */
    private Long mDepartureTime;

    private String mDeparture;

    private Long mArriveTime;

    /**
     * Written by setAvatarUrl and read by getAvatarUrl.
     */
    private String mArrive;

    private Integer mPrice;

    /**
     * Written by setDestination and read by getEmail.
     */
    private String mDestinations;

    public MemberInfo(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * The plan's name.
     */
    public String getNickname() {
        return mName;
    }

    /**
     * Sets the departure time, in milliseconds.
     */
    public void setStartDate(long departureTime) {
        mDepartureTime = departureTime;
    }

    /**
     * Sets the departure time, in milliseconds.
     */
    public void setLastLoginTime(long departureTime) {
        mDepartureTime = departureTime;
    }

    public Long getLastLoginTime() {
        return mDepartureTime;
    }

    /**
     * Sets the departure city.
     */
    public void setSignature(String departure) {
        mDeparture = departure;
    }

    public String getSignature() {
        return mDeparture;
    }

    /**
     * The arrival time.
     */
    public Long getRegisterTime() {
        return mArriveTime;
    }

    /**
     * Sets the arrival city.
     */
    public void setAvatarUrl(String arrive) {
        mArrive = arrive;
    }

    public String getAvatarUrl() {
        return mArrive;
    }

    /**
     * The price.
     */
    public Integer getScore() {
        return mPrice;
    }

    public void setDestination(String destinations) {
        mDestinations = destinations;
    }

    /**
     * The destinations.
     */
    public String getEmail() {
        return mDestinations;
    }
}
