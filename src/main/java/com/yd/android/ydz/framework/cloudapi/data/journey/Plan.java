/*
 * Models one journey item as Gson maps it from JSON keys such as plan_id, day_id and start_time,
 * with getters and setters plus departure and arrival fields on the same class. Subclasses such as
 * Hotel or Flights reuse it through the copy constructor, which moves every Plan field onto a new
 * object of the subtype. Departure and arrival times are held as strings that may be either
 * preformatted text or millisecond numbers, and the Str getters convert the numeric form. Sorting
 * goes by day and then by start-time text, while equality and hashing rest on the _id value alone.
 */
package com.yd.android.ydz.framework.cloudapi.data.journey;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.framework.cloudapi.data.Comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Plan implements Serializable, Comparable<Object> {

    @SerializedName("_id")
    private long mId;
    @SerializedName("plan_id")
    private long mPlanId;
    @SerializedName("member_id")
    private long mMemberId;
    @SerializedName("day_id")
    private long mDayId;
    @SerializedName("name")
    private String mName;
    /**
     * Has no annotation, so Gson reads and writes it under its own field name; getPhotoList may
     * also fill it from mImg.
     */
    private ArrayList<String> mPhotoList;
    @SerializedName("remark")
    private String mTweet;
    @SerializedName("money")
    private int mMoney;
    @SerializedName("paid")
    private int mPaid;
    @SerializedName("create_time")
    private long mCreateTime;
    /**
     * 行程详细地址
     */
    @SerializedName("address")
    private String mAddress;
    @SerializedName("destinations")
    private String mDestination;
    /**
     * 行程的开始时间
     */
    @SerializedName("start_time")
    private String mStartTime;
    /**
     * 行程结束时间
     */
    @SerializedName("end_time")
    private String mEndTime;
    @SerializedName("hour")
    private String mHour;


    @SerializedName("vote_info")
    private Vote mVote;

    @SerializedName("type_id")
    private int mTypeId;

    @SerializedName("group_id")
    private long mGroupId;

    @SerializedName("phone")
    private String mPhone;

    /**
     * First sort key in compareTo; held as an int so days order numerically rather than as text.
     */
    @SerializedName("day")
    private int mDay;

    /**
     * 返回的评论列表
     */
    @SerializedName("comment_list")
    private ArrayList<Comment> mCommentList;

    //交通
    @SerializedName("dep_airport")
    private String mDepAirport;
    @SerializedName("arr_airport")
    private String mArrAirport;

    /**
     * Either preformatted text or the decimal text of a millisecond count written by setDepTime;
     * getDepTimeStr handles both forms, getDirectDepTime returns it raw.
     */
    @SerializedName("dep_time")
    private String mDepTime;
    @SerializedName("arr_time")
    private String mArrTime;

    @SerializedName("start")
    private String mStartCity;
    @SerializedName("end")
    private String mEndCity;

    @SerializedName("company")
    private String mCompany;

    @SerializedName("img")
    private String mImg;

    public long getDayId() {
        return mDayId;
    }

    public int getPaid() {
        return mPaid;
    }

    public String getDepAirport() {
        return mDepAirport;
    }

    public String getArrAirport() {
        return mArrAirport;
    }

    public String getStartCity() {
        return mStartCity;
    }

    public String getEndCity() {
        return mEndCity;
    }

    public String getCompany() {
        return mCompany;
    }

    public Plan() {

    }

    /**
     * Copies every field declared in Plan by reference, so the photo list, comment list and Vote
     * object are shared with the source rather than duplicated. Fields a subclass adds, such as
     * ScenicSpot's elapse time, are not carried over, and a null argument throws
     * NullPointerException at the first read.
     */
    public Plan(Plan plan) {
        mId = plan.mId;
        mMemberId = plan.mMemberId;
        mStartTime = plan.mStartTime;
        mHour = plan.mHour;
        mMoney = plan.mMoney;
        mCreateTime = plan.mCreateTime;
        mTypeId = plan.mTypeId;
        mPhone = plan.mPhone;
        mEndTime = plan.mEndTime;
        mName = plan.mName;
        mTweet = plan.mTweet;
        mPlanId = plan.mPlanId;
        mImg = plan.mImg;
        mDay = plan.mDay;
        mDestination = plan.mDestination;
        mGroupId = plan.mGroupId;
        mPhotoList = plan.mPhotoList;
        mVote = plan.mVote;
        mCommentList = plan.mCommentList;
        mDepTime = plan.mDepTime;
        mArrTime = plan.mArrTime;
        mDepAirport = plan.mDepAirport;
        mArrAirport = plan.mArrAirport;
        mStartCity = plan.mStartCity;
        mEndCity = plan.mEndCity;
        mCompany = plan.mCompany;
        mDayId = plan.mDayId;
        mPaid = plan.mPaid;
        mAddress = plan.mAddress;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getImg() {
        return mImg;
    }

    public long getId() {
        return mId;
    }

    public int getDay() {
        return mDay;
    }

    public long getMemberId() {
        return mMemberId;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getHour() {
        return mHour;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public long getPlanId() {
        return mPlanId;
    }

    public ArrayList<Comment> getCommentList() {
        return mCommentList;
    }

    public void setCommentList(ArrayList<Comment> commentList) {
        mCommentList = commentList;
    }

    public String getName() {
        return mName;
    }


    public void setName(String name) {
        mName = name;
    }

    public String getTweet() {
        return mTweet;
    }

    public void setTweet(String tweet) {
        mTweet = tweet;
    }

    public String getDestination() {
        return mDestination;
    }

    public int getMoney() {
        return mMoney;
    }

    public String getDepTimeStr() {
        return compatibilityDepArrTime(mDepTime);
    }

    /**
     * Returns the stored text untouched, without the numeric conversion getDepTimeStr applies.
     */
    public String getDirectDepTime() {
        return mDepTime;
    }

    public String getDirectArrTime() {
        return mArrTime;
    }

    /**
     * Turns a millisecond-count string into text via TimeUtils2.HOUR_MINUTE_FORMAT and returns
     * anything else unchanged, so callers get one result whether the server or
     * setDepTime/setArrTime supplied the value. Null or empty input comes back as is.
     */
    private String compatibilityDepArrTime(String input) {
        String out = input;

        // The colon check leaves text such as "08:30" alone, and the 10-character minimum keeps
        // short numbers like "930" from being treated as millisecond counts.
        if (StringUtils.isNotEmpty(input) && input.indexOf(':') < 0 && input.length() >= 10) {
            try {
                long time = Long.parseLong(input);
                out = TimeUtils2.HOUR_MINUTE_FORMAT.format(new Date(time));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return out;
    }

    /**
     * Stores the number as decimal text, e.g. 1234567890123 becomes "1234567890123", which
     * getDepTimeStr later formats because it has no colon and is 13 characters long.
     */
    public void setDepTime(long depTime) {
        mDepTime = String.valueOf(depTime);
    }

    public String getArrTimeStr() {
        return compatibilityDepArrTime(mArrTime);
    }

    public void setArrTime(long arrTime) {
        mArrTime = String.valueOf(arrTime);
    }

    public void setMoney(int money) {
        mMoney = money;
    }

    /**
     * Builds a one-item list from mImg on first call when no list exists and keeps it in
     * mPhotoList, so later setImg calls do not change the returned list. With both mPhotoList and
     * mImg null it returns null.
     */
    public ArrayList<String> getPhotoList() {
        if (mPhotoList == null) {
            if (mImg != null) {
                mPhotoList = new ArrayList<>();

                mPhotoList.add(mImg);
            }
        }

        return mPhotoList;
    }

    public Vote getVote() {
        return mVote;
    }

    public void setVote(Vote vote) {
        mVote = vote;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public void setMemberId(long memberId) {
        this.mMemberId = memberId;
    }

    public void setHour(String hour) {
        this.mHour = hour;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public void setTypeId(int typeId) {
        this.mTypeId = typeId;
    }

    public void setDayId(long dayId) {
        mDayId = dayId;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public void setPlanId(long planId) {
        this.mPlanId = planId;
    }

    public void setDay(int day) {
        this.mDay = day;
    }

    public void setDestination(String destination) {
        this.mDestination = destination;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public void setDepAirport(String depAirport) {
        mDepAirport = depAirport;
    }

    public void setArrAirport(String arrAirport) {
        mArrAirport = arrAirport;
    }

    public void setStartCity(String startCity) {
        mStartCity = startCity;
    }

    public void setEndCity(String endCity) {
        mEndCity = endCity;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public void setImg(String img) {
        mImg = img;
    }

    @Override
    public int compareTo(Object another) {
        // Any non-Plan argument yields 0, the same result as a Plan on the same day and start
        // time.
        if (!(another instanceof Plan)) {
            return 0;
        }

        Plan other = (Plan) another;

        // Days sort ascending: day 2 against day 5 gives -3, placing day 2 first.
        if (this.mDay != other.mDay) {
            return this.mDay - other.mDay;
        } else {
            // If either start time is null the two count as level within the day.
            if (this.mStartTime == null || other.mStartTime == null) {
                return 0;
            }

            // Start times compare character by character as strings, e.g. "08:00" before "09:30".
            return this.mStartTime.compareTo(other.mStartTime);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an Event and a Hotel with the same _id are
        // not equal.
        if (o == null || getClass() != o.getClass()) return false;

        Plan plan = (Plan) o;

        return mId == plan.mId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its halves, matching equals, which also looks
        // only at mId; an id of 5 hashes to 5.
        return (int) (mId ^ (mId >>> 32));
    }
}
