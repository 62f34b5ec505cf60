/*
 * Types a reply carrying one FindInfo inside a wrapper object, using WrapRequestResult with
 * WrapFindInfo as the part Gson fills.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.WrapRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;

public class FindInfoResult extends WrapRequestResult<FindInfo, FindInfoResult.WrapFindInfo> {
    public static class WrapFindInfo implements WrapRequestResult.WrapData<FindInfo> {
        /**
         * The trend is read from trend_detail, so getInnerData returns null when that key is
         * absent.
         */
        @SerializedName("trend_detail")
        private FindInfo mFindInfo;

        @Override
        public FindInfo getInnerData() {
            return mFindInfo;
        }
    }
}
