/*
 * Types a reply whose data holds a banner list and a recommend list, parsed through
 * DataRequestResult into RecommendData. Callers read each list through its own getter, because
 * neither list is exposed as a main list.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.data.HomeFindRecommendItem;

import java.util.ArrayList;

public class HomeFindRecommendListResult extends DataRequestResult<HomeFindRecommendListResult.RecommendData> {
    public static class RecommendData{
        /**
         * Banners come from banner_list as FoundHomeDataItem, and the field is null when the key
         * is missing.
         */
        @SerializedName("banner_list")
        private ArrayList<FoundHomeDataItem> mFoundHomeDataItemList;
        /**
         * Read from recommend_list separately from the banners, so either list can be null while
         * the other is filled.
         */
        @SerializedName("recommend_list")
        private ArrayList<HomeFindRecommendItem> mHomeFindRecommendList;

        public ArrayList<FoundHomeDataItem> getFoundHomeDataItemList() {
            return mFoundHomeDataItemList;
        }

        public ArrayList<HomeFindRecommendItem> getHomeFindRecommendList() {
            return mHomeFindRecommendList;
        }
    }
}
