/*
 * Types a paged reply of FindInfo trends whose data object also carries tag details and activity
 * intros. Gson fills WrapFindInfo, and ListRequestResult sees only the trend list through
 * getInnerDataList. The two outer getters reach the extra lists through getData and return null
 * when the data part is missing.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.ActivityIntro;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;

import java.util.ArrayList;

public class FindInfoListResult extends ListRequestResult<FindInfo, FindInfoListResult.WrapFindInfo> {
    /**
     * Returns null in two cases: when getData gives null, and when the reply had no tag_list.
     */
    public ArrayList<TrendTagDetail> getTrendTagDetailList() {
        WrapFindInfo data = getData();
        return data != null ? data.getTrendTagDetailList() : null;
    }

    /**
     * Reads the public field directly because WrapFindInfo has no getter for it, and returns null
     * when either the data part or activity_list is missing.
     */
    public ArrayList<ActivityIntro> getActivityIntroList() {
        WrapFindInfo data = getData();
        return data != null ? data.mActivityIntroList : null;
    }

    public static class WrapFindInfo extends ListData<FindInfo> {
        /**
         * trend_list is the main list, the one returned by getInnerDataList.
         */
        @SerializedName("trend_list")
        private ArrayList<FindInfo> mFindInfoList;
        @SerializedName("tag_list")
        private ArrayList<TrendTagDetail> mTrendTagDetailList;
        @SerializedName("activity_list")
        public ArrayList<ActivityIntro> mActivityIntroList;

        public ArrayList<TrendTagDetail> getTrendTagDetailList() {
            return mTrendTagDetailList;
        }

        @Override
        public ArrayList<FindInfo> getInnerDataList() {
            return mFindInfoList;
        }
    }
}
