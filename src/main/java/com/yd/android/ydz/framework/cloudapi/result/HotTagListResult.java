/*
 * Fits the hot tag list response into the shared list result type. WrapHotTag takes the
 * "hot_tag_list" array and hands it to the base class through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.HotTag;

import java.util.ArrayList;

/**
 * 热门标签列表查询结果
 */
public class HotTagListResult extends ListRequestResult<HotTag, HotTagListResult.WrapHotTag> {

    public static class WrapHotTag extends ListRequestResult.ListWrapper<HotTag> {

        public WrapHotTag() {
        }

        @SerializedName("hot_tag_list")
        private ArrayList<HotTag> mHottagList;

        /**
         * Returns the stored field itself, not a copy, so a caller's edits show in the wrapper. It
         * is null when the key was missing.
         */
        @Override
        public ArrayList<HotTag> getInnerDataList() {
            return mHottagList;
        }
    }
}
