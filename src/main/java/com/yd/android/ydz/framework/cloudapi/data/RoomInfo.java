/*
 * Describes a room read from JSON, with a string id, a name, a creator, a member list and two
 * flags. Afterwards the name and the trouble flag can be changed, and users can be added through
 * joinUser.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomInfo implements Serializable {
    @SerializedName("_id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("creator")
    private User mCreator;

    @SerializedName("is_trouble")
    private boolean mTrouble;

    @SerializedName("member_list")
    private ArrayList<User> mMemberList;

    @SerializedName("is_joined")
    private boolean mJoined;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public User getCreator() {
        return mCreator;
    }

    public ArrayList<User> getMemberList() {
        return mMemberList;
    }

    public boolean isTrouble() {
        return mTrouble;
    }

    public boolean isJoined() {
        return mJoined;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setTrouble(boolean trouble) {
        mTrouble = trouble;
    }

    /**
     * Creates the member list on first use, because it is null when the JSON omitted member_list.
     * It then appends without checking for an existing entry, so the same user can be added twice.
     */
    public void joinUser(User user) {
        if (mMemberList == null) {
            mMemberList = new ArrayList<>();
        }
        mMemberList.add(user);
    }
}
