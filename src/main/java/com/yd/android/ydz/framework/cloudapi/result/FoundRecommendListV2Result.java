/*
 * Types a reply whose data groups four lists: banners, hot tags and hot destinations as
 * FoundHomeDataItem, plus a list of GroupInfo. It extends DataRequestResult rather than
 * ListRequestResult, so none of the lists is exposed as the main one, and callers pick each list
 * by its getter.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import java.util.ArrayList;

public class FoundRecommendListV2Result extends DataRequestResult<FoundRecommendListV2Result.RecommendData> {
    public static class RecommendData{
        /**
         * The three FoundHomeDataItem lists share a type and differ only by JSON key, and each is
         * null when its key is missing.
         */
        @SerializedName("banner_list")
        private ArrayList<FoundHomeDataItem> mBannerList;

        @SerializedName("hot_tag_list")
        private ArrayList<FoundHomeDataItem> mHotTagList;

        @SerializedName("hot_dest_list")
        private ArrayList<FoundHomeDataItem> mHotDestList;

        /**
         * This is the only list here holding GroupInfo, and it is read from group_list.
         */
        @SerializedName("group_list")
        private ArrayList<GroupInfo> mGroupInfoList;

        public ArrayList<FoundHomeDataItem> getHotTagList() {
            return mHotTagList;
        }

        public ArrayList<FoundHomeDataItem> getBannerList() {
            return mBannerList;
        }

        public ArrayList<FoundHomeDataItem> getHotDestList() {
            return mHotDestList;
        }

        public ArrayList<GroupInfo> getGroupInfoList() {
            return mGroupInfoList;
        }
    }
}
