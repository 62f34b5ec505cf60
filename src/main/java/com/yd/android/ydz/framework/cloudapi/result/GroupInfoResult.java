/*
 * Types a reply carrying one GroupInfo inside a wrapper object, using WrapRequestResult with
 * WrapGroupInfo as the part Gson fills.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.WrapRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

public class GroupInfoResult extends WrapRequestResult<GroupInfo, GroupInfoResult.WrapGroupInfo> {
    public static class WrapGroupInfo implements WrapRequestResult.WrapData<GroupInfo>{
        /**
         * Read from the camel case key groupInfo, and null when that key is absent.
         */
        @SerializedName("groupInfo")
        private GroupInfo mGroupInfo;

        @Override
        public GroupInfo getInnerData() {
            return mGroupInfo;
        }
    }
}
