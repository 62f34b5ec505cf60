/*
 * Holds one comment as Gson maps it from JSON, with each SerializedName key binding a field to its
 * wire name. Fields are only read through getters after construction, and replies nest as further
 * Comment objects, so a thread forms a tree.
 */
package com.yd.android.ydz.framework.cloudapi.data.journey;

import com.google.gson.annotations.SerializedName;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {
    @SerializedName("_id")
    private long mId;
    @SerializedName("create_time")
    private long mCreateTime;
    @SerializedName("comment")
    private String mTweet;
    @SerializedName("user")
    private User mUser;
    @SerializedName("reply_to")
    private User mReplyTo;
    @SerializedName("owner_id")
    private long mOwnerId;
    @SerializedName("type_id")
    private int mTypeId;
    @SerializedName("star")
    private int mStar;
    /**
     * Replies to this comment; each one is itself a Comment that may carry its own replies.
     */
    @SerializedName("revert_list")
    private ArrayList<Comment> mRevertList;

    public Comment() {
    }

    /**
     * Builds a comment locally; star stays 0 and the reply list stays null because this
     * constructor does not set them.
     */
    public Comment(long id, long createTime, String tweet, User user, User replyTo, long ownerId,
                   int typeId) {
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

    public String getTweet() {
        return mTweet;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    /**
     * Returns the stored list itself, so callers should expect null when the JSON lacked the key.
     */
    public ArrayList<Comment> getRevertList() {
        return mRevertList;
    }

    public int getStar() {
        return mStar;
    }
}
