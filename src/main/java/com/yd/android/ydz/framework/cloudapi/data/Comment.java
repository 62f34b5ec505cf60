/*
 * Serializable Gson model of a user comment: author, optional reply target, star rating, diamond
 * count, a counter of users with the same question, and nested replies of the same type held in
 * revert_list. After parsing, replies can be appended locally and the same-question state set.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {

    @SerializedName("_id")
    private long mId;

    @SerializedName("owner_id")
    private long mOwnerId;

    @SerializedName("type_id")
    private int mTypeId;

    @SerializedName("create_time")
    private long mCreateTime;

    /**
     * Holds the JSON comment text despite the field name.
     */
    @SerializedName("comment")
    private String mTweet;

    @SerializedName("user")
    private User mUser;

    @SerializedName("reply_to")
    private User mReplyTo;

    @SerializedName("diamond_count")
    private long mDiamondCount;

    @SerializedName("star")
    private int mStar;

    @SerializedName("revert_list")
    private ArrayList<Comment> mRevertList;

    @SerializedName("same_count")
    private long mSameCount;

    @SerializedName("has_same_question")
    private boolean mHasSameQuestion;

    public long getSameCount() {
        return mSameCount;
    }

    public boolean isHasSameQuestion() {
        return mHasSameQuestion;
    }

    /**
     * Sets the flag and adds one to the count on every call, so two calls raise the count by two;
     * nothing checks whether the flag was already set.
     */
    public void setHasSameQuestion() {
        mHasSameQuestion = true;
        ++mSameCount;
    }

    public long getDiamondCount() {
        return mDiamondCount;
    }

    /**
     * Null when the JSON had no replies and none were added since.
     */
    public ArrayList<Comment> getRevertList() {
        return mRevertList;
    }

    /**
     * Creates the list on first use, so a comment parsed without revert_list can still take
     * replies; entries keep insertion order and duplicates are not checked.
     */
    public void addRevertComment(Comment comment) {
        if (mRevertList == null) {
            mRevertList = new ArrayList<Comment>();
        }
        mRevertList.add(comment);
    }

    public int getStar() {
        return mStar;
    }

    public Comment() {
    }

    /**
     * Builds a comment locally; star, diamond count, same count, the same-question flag and the
     * replies keep their defaults of zero, false or null.
     */
    public Comment(long id, long createTime, String tweet, User user, User replyTo, long ownerId, int typeId) {
        mId = id;
        mCreateTime = createTime;
        mTweet = tweet;
        mUser = user;
        mReplyTo = replyTo;
        mOwnerId = ownerId;
        mTypeId = typeId;
    }

    public long getId() {
        return mId;
    }

    public long getOwnerId() {
        return mOwnerId;
    }

    public User getUser() {
        return mUser;
    }

    public User getReplyTo() {
        return mReplyTo;
    }

    public void setReplyTo(User replyTo) {
        mReplyTo = replyTo;
    }

    public String getTweet() {
        return mTweet;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }
}
