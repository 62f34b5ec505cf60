/*
 * Describes an upcoming live session as Gson maps it: author, title, live time, status, comments
 * and an optional reminder record. setReminded and hasRemindInfo work together on the nested
 * RemindInfo, which may be absent from the JSON. setReminded creates the record when missing and
 * marks it, so hasRemindInfo afterwards returns true. Other fields are read-only through getters.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.List;

public class AdvanceIntro {
    @SerializedName("_id")
    private long mId;
    @SerializedName("create_time")
    private long mCreateTime;
    @SerializedName("member_id")
    private long mMemberId;
    @SerializedName("user")
    private User mUser;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("live_time")
    private long mLiveTime;
    @SerializedName("status")
    private int mStatus;
    @SerializedName("remind_info")
    private RemindInfo mRemindInfo;

    @SerializedName("comment_list")
    private List<Comment> mCommentList;

    public long getId() {
        return mId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getMemberId() {
        return mMemberId;
    }

    public User getUser() {
        return mUser;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getLiveTime() {
        return mLiveTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public RemindInfo getRemindInfo() {
        return mRemindInfo;
    }

    public List<Comment> getCommentList() {
        return mCommentList;
    }

    /**
     * Creates a RemindInfo when the JSON had none, so a first reminder starts from a total of 0
     * and ends at 1. Each call raises the total again, even if already reminded.
     */
    public void setReminded() {
        if (mRemindInfo == null) {
            mRemindInfo = new RemindInfo();
        }

        mRemindInfo.setHasRemind(true);
    }

    /**
     * False both when no reminder record exists and when one exists with has_remind false.
     */
    public boolean hasRemindInfo() {
        return mRemindInfo != null && mRemindInfo.isHasRemind();
    }

    public static class RemindInfo{
        @SerializedName("total")
        private long mTotal;

        public long getTotal() {
            return mTotal;
        }

        public boolean isHasRemind() {
            return mHasRemind;
        }

        /**
         * Besides setting the flag, bumps the total on every call, whatever the value passed: a
         * total of 3 becomes 4 even for false.
         */
        public void setHasRemind(boolean hasRemind) {
            mHasRemind = hasRemind;

            mTotal++;
        }

        @SerializedName("has_remind")
        private boolean mHasRemind;
    }
}
