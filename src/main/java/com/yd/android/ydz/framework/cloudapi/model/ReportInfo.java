/*
 * Carries ten request fields through plain setters and getters, with no checks or conversion, so
 * null strings and zero numbers are kept exactly as set. Being Serializable lets the whole object
 * travel in an Intent extra or Bundle between screens, which requires every field to stay
 * serializable. It declares no serialVersionUID, so the default one changes whenever the fields
 * change, and copies serialized before such a change no longer read back.
 */
package com.yd.android.ydz.framework.cloudapi.model;

import java.io.Serializable;

/**
 * A customized journey asked for (CustomizationApi.createCustomization), filled over the screens
 * of that flow and handed on between them.
 */
public class ReportInfo implements Serializable {

    /**
     * Field names differ from what their setters' parameters say they hold, e.g. mCode holds the
     * topic, mUrl the contact's name and mRemark the SMS code, so match them by setter.
     */
    private String mCode;

    private String mMessage;

    private String mLabel;

    private long mTimestamp;

    private int mLevel;

    private int mTotal;

    private int mCount;

    private String mUrl;

    private String mSource;

    private String mRemark;

    /**
     * Sets the topic.
     */
    public void setCode(String topic) {
        mCode = topic;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * Sets the destinations.
     */
    public void setMessage(String destinations) {
        mMessage = destinations;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Sets the extra wishes.
     */
    public void setLabel(String extra) {
        mLabel = extra;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Sets the month, in seconds.
     */
    public void setTimestamp(long month) {
        mTimestamp = month;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Sets the day of the month, 0 when left open.
     */
    public void setLevel(int date) {
        mLevel = date;
    }

    public int getLevel() {
        return mLevel;
    }

    /**
     * Sets the number of days.
     */
    public void setTotal(int days) {
        mTotal = days;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * Sets the number of people.
     */
    public void setCount(int count) {
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Sets the contact's name.
     */
    public void setUrl(String name) {
        mUrl = name;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Sets the contact's phone.
     */
    public void setSource(String phone) {
        mSource = phone;
    }

    public String getSource() {
        return mSource;
    }

    /**
     * Sets the SMS code that checks the phone.
     */
    public void setRemark(String captcha) {
        mRemark = captcha;
    }

    public String getRemark() {
        return mRemark;
    }
}
