/*
 * Holds one ProceedsInfo through the object result type. The wrapper pulls the object out of the
 * "proceeds_info" key and hands it over through getInnerData.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ObjectRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.ProceedsInfo;

public class ProceedsInfoResult extends ObjectRequestResult<ProceedsInfo, ProceedsInfoResult.WrapProceedsInfo> {

    public final static class WrapProceedsInfo implements ObjectWrapper<ProceedsInfo> {

        /**
         * Null if the response has no "proceeds_info" object.
         */
        @SerializedName("proceeds_info")
        private ProceedsInfo mData;

        @Override
        public ProceedsInfo getInnerData() {
            return mData;
        }
    }

}
