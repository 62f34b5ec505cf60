/*
 * Types a list reply of GroupInfo items, where WrapGroupIntro passes the parsed list to
 * ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import java.util.ArrayList;

public class GroupInfoListResult extends ListRequestResult<GroupInfo, GroupInfoListResult.WrapGroupIntro> {
    public static class WrapGroupIntro extends ListData<GroupInfo>{
        /**
         * The key is camel case, groupList, unlike the underscore keys used elsewhere, and the
         * field is null if it is missing.
         */
        @SerializedName("groupList")
        private ArrayList<GroupInfo> mGroupHomePageList;

        @Override
        public ArrayList<GroupInfo> getInnerDataList() {
            return mGroupHomePageList;
        }
    }

}
