/*
 * Bundles a plan response parsed by Gson: whether it may be edited, the PlanInfo, the member's
 * User from member_info, the Plan list from plan_details and the GroupInfo. Getters return the
 * parsed objects directly, null when a key is missing.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanDetail implements Serializable {

    /**
     * Stays false when the editable key is absent, because an unset boolean field keeps its
     * default.
     */
    @SerializedName("editable")
    private boolean mEditable;

    @SerializedName("plan_info")
    private PlanInfo mPlanInfo;

    @SerializedName("member_info")
    private User mUser;

    @SerializedName("plan_details")
    private ArrayList<Plan> mPlanList;

    @SerializedName("group_info")
    private GroupInfo mGroupInfo;

    public boolean isEditable() {
        return mEditable;
    }

    public PlanInfo getPlanInfo() {
        return mPlanInfo;
    }

    public User getUser() {
        return mUser;
    }

    public ArrayList<Plan> getPlanList() {
        return mPlanList;
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }
}
