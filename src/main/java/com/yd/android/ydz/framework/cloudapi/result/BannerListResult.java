/*
 * Types a reply whose data is a BannerData object, parsed through DataRequestResult rather than
 * ListRequestResult, so callers read banners with getFoundHomeDataItemList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;

import java.util.ArrayList;

public class BannerListResult  extends DataRequestResult<BannerListResult.BannerData> {
    public static class BannerData{
        /**
         * Filled from banner_list, and null if the key is absent.
         */
        @SerializedName("banner_list")
        private ArrayList<FoundHomeDataItem> mFoundHomeDataItemList;

        public ArrayList<FoundHomeDataItem> getFoundHomeDataItemList() {
            return mFoundHomeDataItemList;
        }
    }
}
