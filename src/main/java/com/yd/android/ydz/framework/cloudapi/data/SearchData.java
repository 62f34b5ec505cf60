/*
 * Groups the results of one search response: the request extra data, matched members, groups and
 * plans. Plans are read from plan_list into GroupInfo objects, the same type as the groups.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.RequestExtra;

import java.util.ArrayList;

public class SearchData {
    public RequestExtra getExtra() {
        return mExtra;
    }

    public ArrayList<User> getMemberList() {
        return mMemberList;
    }

    public ArrayList<GroupInfo> getGroupList() {
        return mGroupList;
    }

    public ArrayList<GroupInfo> getGeekPlanList() {
        return mGeekPlanList;
    }

    @SerializedName("extra")
    private RequestExtra mExtra;

    @SerializedName("member_list")
    private ArrayList<User> mMemberList;

    /**
     * This key is written in camel case, unlike the snake-case keys beside it.
     */
    @SerializedName("groupList")
    private ArrayList<GroupInfo> mGroupList;

    @SerializedName("plan_list")
    private ArrayList<GroupInfo> mGeekPlanList;
}
