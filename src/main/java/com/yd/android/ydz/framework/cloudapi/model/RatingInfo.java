/*
 * A plain holder of two ints and a string with no checks: each setter stores its argument as
 * given, so an unset score or vote count reads 0 and an unset comment reads null.
 */
package com.yd.android.ydz.framework.cloudapi.model;

/**
 * An order of live diamonds to pay for: score is the price, votes the number of diamonds, comment
 * the order's title.
 */
public class RatingInfo {

    private int mScore;

    private int mVotes;

    private String mComment;

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public int getVotes() {
        return mVotes;
    }

    public void setVotes(int votes) {
        mVotes = votes;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }
}
