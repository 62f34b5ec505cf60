/*
 * Describes one photo parsed by Gson, together with its uploader and like state. Identity rests on
 * the id alone, so equals and hashCode let collections find a photo by id whatever its like count
 * or flag. setLoved and setLoveCount change that like state locally.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Photo implements Serializable {

    @SerializedName("_id")
    private long mId;

    @SerializedName("img")
    private String mUrl;

    @SerializedName("owner_id")
    private long mOwnerId;

    @SerializedName("type_id")
    private int mTypeId;

    @SerializedName("member_id")
    private long mMemberId;


    /**
     * Filled from create_time, which is what getModifyTime returns.
     */
    @SerializedName("create_time")
    private long mModifyTime;

    @SerializedName("is_loved")
    private boolean mLoved;

    @SerializedName("love_count")
    private int mLoveCount;

    @SerializedName("user")
    private User mUser;

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public long getOwnerId() {
        return mOwnerId;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public long getMemberId() {
        return mMemberId;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public boolean isLoved() {
        return mLoved;
    }

    public int getLoveCount() {
        return mLoveCount;
    }

    public void setLoveCount(int loveCount) {
        mLoveCount = loveCount;
    }

    public void setLoved(boolean loved) {
        mLoved = loved;
    }

    public User getUser() {
        return mUser;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain Photo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Photo photo = (Photo) o;
        return mId == photo.mId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its halves, consistent with equals. For id
        // 2^32+5 the high half is 1, and (2^32+5)^1 = 2^32+4, which casts to 4.
        return (int) (mId ^ (mId >>> 32));
    }
}
