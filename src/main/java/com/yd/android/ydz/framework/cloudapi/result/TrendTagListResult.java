package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.TrendTag;

import java.util.ArrayList;

public class TrendTagListResult extends ListRequestResult<TrendTag, TrendTagListResult.WrapTrendTagList> {

    public static final class WrapTrendTagList extends ListWrapper<TrendTag> {

        /**
         * Tags are read from tag_list. getInnerDataList() returns that same list, or null when the
         * key is missing.
         */
        @SerializedName("tag_list")
        private ArrayList<TrendTag> mList;

        @Override
        public ArrayList<TrendTag> getInnerDataList() {
            return mList;
        }
    }
}
