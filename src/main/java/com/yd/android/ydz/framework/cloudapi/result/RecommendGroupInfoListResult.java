/*
 * Holds the recommendation response as one RecommendData object. It bundles banner items, a group
 * list and a RequestExtra, each read by Gson from its own JSON key and returned unchanged by its
 * getter.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import java.util.ArrayList;

public class RecommendGroupInfoListResult extends SingleRequestResult<RecommendGroupInfoListResult.RecommendData> {

    public static class RecommendData {

        @SerializedName("banner_list")
        private ArrayList<FoundHomeDataItem> mFoundHomeDataItemList;
        /**
         * This key is camel-case, unlike the snake-case "banner_list", so the JSON must spell it
         * exactly "groupList" to fill the field.
         */
        @SerializedName("groupList")
        private ArrayList<GroupInfo> mGroupList;
        /**
         * A RequestExtra nested inside the data object itself. Any of the three fields is null
         * when its key is absent.
         */
        @SerializedName("extra")
        private RequestExtra mExtra;

        public ArrayList<GroupInfo> getGroupList() {
            return mGroupList;
        }

        public ArrayList<FoundHomeDataItem> getFoundHomeDataItemList() {
            return mFoundHomeDataItemList;
        }

        public RequestExtra getExtra() {
            return mExtra;
        }
    }
}
