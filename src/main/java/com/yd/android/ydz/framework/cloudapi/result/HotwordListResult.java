/*
 * Fits the hot word response into the shared list result type. The items are plain strings taken
 * from the "hot_word_list" array.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;

import java.util.ArrayList;

/**
 * Result of hot word list
 */
public class HotwordListResult extends ListRequestResult<String, HotwordListResult.WrapString>{

    public static class WrapString extends ListRequestResult.ListWrapper<String> {
        /**
         * Each element is a raw string from the JSON array. It stays null if the key is missing.
         */
        @SerializedName("hot_word_list")
        private ArrayList<String> mHotwordList;

        @Override
        public ArrayList<String> getInnerDataList() {
            return mHotwordList;
        }
    }
}
