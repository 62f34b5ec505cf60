/*
 * Holds the hot destination response as one data object, WrapHotDestination. It splits
 * HotDestination entries into a domestic list and an external list, which Gson fills from their
 * JSON keys.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.HotDestination;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热门目的地结果
 */
public class HotDestinationResult extends SingleRequestResult<HotDestinationResult.WrapHotDestination> {

    public static class WrapHotDestination implements Serializable {
        /**
         * If the response omits a key, that list stays null rather than empty, so callers must
         * check each list before iterating it.
         */
        @SerializedName("domestic_list")
        private ArrayList<HotDestination> mDomesticList;
        @SerializedName("external_list")
        private ArrayList<HotDestination> mExternalList;

        public ArrayList<HotDestination> getDomesticList() {
            return mDomesticList;
        }

        public ArrayList<HotDestination> getExternalList() {
            return mExternalList;
        }

    }
}
