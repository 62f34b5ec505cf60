/*
 * Gson model of a customization record: party size, day count, month and date, destinations, topic
 * and extra notes, plus the requesting member, the linked group and its GroupInfo, status and
 * timestamps. Getters are read-only, and success() reduces the status to a yes-or-no answer.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

public class Customization {

    @SerializedName("_id")
    private long mId;

    @SerializedName("group_id")
    private long mGroupId;

    @SerializedName("num")
    private int mNum;

    @SerializedName("days")
    private int mDays;

    /**
     * Month arrives as a string while date is an int, so the two are read back through different
     * types.
     */
    @SerializedName("month")
    private String mMonth;

    @SerializedName("date")
    private int mDate;

    @SerializedName("destinations")
    private String mDestinations;

    @SerializedName("topic")
    private String mTopic;

    @SerializedName("extra")
    private String mExtra;

    @SerializedName("status")
    private int mStatus;

    @SerializedName("group_info")
    private GroupInfo mGroupInfo;

    @SerializedName("create_time")
    private long mCreateTime;

    @SerializedName("modify_time")
    private long mModifyTime;

    @SerializedName("member_id")
    private long mMemberId;

    /**
     * A status of 0 gives false; any other value, positive or negative, gives true.
     */
    public boolean success() {
        return mStatus != 0;
    }

    public String getTopic() {
        return mTopic;
    }

    public String getDestinations() {
        return mDestinations;
    }

    public int getNum() {
        return mNum;
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public long getId() {
        return mId;
    }

    public int getDays() {
        return mDays;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getExtra() {
        return mExtra;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public String getMonth() {
        return mMonth;
    }

    public int getDate() {
        return mDate;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public long getMemberId() {
        return mMemberId;
    }
}
