/*
 * Holds a vote tally: the owning user, agree and disagree counts, and an is_voted flag, all mapped
 * by Gson. The constructor sets only the owner, so counts start at 0 and the flag false until set.
 * Counts change only by single increments, and changing them does not touch the flag, so callers
 * set both separately.
 */
package com.yd.android.ydz.framework.cloudapi.data.journey;

import com.google.gson.annotations.SerializedName;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.io.Serializable;

public class Vote implements Serializable {
    @SerializedName("user")
    private User mOwner;
    @SerializedName("agree_count")
    private int mAgreeCount;
    @SerializedName("disagree_count")
    private int mDisagreeCount;

    @SerializedName("is_voted")
    private boolean mVoted;

    public User getOwner() {
        return mOwner;
    }

    public int getAgreeCount() {
        return mAgreeCount;
    }

    public int getDisagreeCount() {
        return mDisagreeCount;
    }

    public void increaseAgreeCount() {
        mAgreeCount++;
    }

    public void increaseDisagreeCount() {
        mDisagreeCount++;
    }

    /**
     * Sums the two counters, e.g. 3 agree and 2 disagree give 5.
     */
    public int getTotalCount() {
        return mAgreeCount + mDisagreeCount;
    }

    public boolean isVoted() {
        return mVoted;
    }

    public void setVoted(boolean voted) {
        mVoted = voted;
    }

    public Vote(User owner) {
        mOwner = owner;
    }
}
