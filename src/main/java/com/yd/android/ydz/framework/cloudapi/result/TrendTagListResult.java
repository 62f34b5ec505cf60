/*
 * Fits the tag list response into the shared list result type. Each TrendTagDetail is read from
 * the "tag_list" array.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;

import java.util.ArrayList;

public class TrendTagListResult extends ListRequestResult<TrendTagDetail, TrendTagListResult.WrapTrendTagList> {

    public static final class WrapTrendTagList extends ListWrapper<TrendTagDetail> {

        /**
         * Gson fills this from "tag_list". It stays null when that key is missing.
         */
        @SerializedName("tag_list")
        private ArrayList<TrendTagDetail> mList;

        @Override
        public ArrayList<TrendTagDetail> getInnerDataList() {
            return mList;
        }
    }
}
