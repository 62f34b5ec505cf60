/*
 * Fits the trend list response into the shared list result type. The "trend_list" array becomes
 * the list that the base class reads through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.HotTagTrend;

import java.util.ArrayList;

public class HotTagTrendListResult extends ListRequestResult<HotTagTrend, HotTagTrendListResult.WrapHotTagTrendList> {

    public static final class WrapHotTagTrendList extends ListWrapper<HotTagTrend> {
        @SerializedName("trend_list")
        private ArrayList<HotTagTrend> mList;

        @Override
        public ArrayList<HotTagTrend> getInnerDataList() {
            // Returns the field as stored, or null if the response had no "trend_list" key.
            return mList;
        }
    }
}
