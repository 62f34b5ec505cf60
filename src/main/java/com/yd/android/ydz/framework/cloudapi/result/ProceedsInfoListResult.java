/*
 * Fits the proceeds list response into the shared list result type. WrapProceedsInfo reads
 * ProceedsInfo entries from "proceeds_list" for the base class.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.ProceedsInfo;

import java.util.ArrayList;

public class ProceedsInfoListResult extends ListRequestResult<ProceedsInfo, ProceedsInfoListResult.WrapProceedsInfo> {

    public static class WrapProceedsInfo extends ListRequestResult.ListWrapper<ProceedsInfo> {

        /**
         * Filled from "proceeds_list". It stays null when the key is absent, not empty.
         */
        @SerializedName("proceeds_list")
        private ArrayList<ProceedsInfo> mList;

        @Override
        public ArrayList<ProceedsInfo> getInnerDataList() {
            return mList;
        }
    }

}
