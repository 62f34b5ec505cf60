/*
 * Types a reply carrying one ActivityOrder inside a wrapper object, using WrapRequestResult with
 * WrapActivityOrder as the wrapper that Gson fills.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.WrapRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.ActivityOrder;

public class ActivityOrderResult  extends WrapRequestResult<ActivityOrder, ActivityOrderResult.WrapActivityOrder> {
    public static final class WrapActivityOrder implements WrapRequestResult.WrapData<ActivityOrder>{
        /**
         * The order sits under the key detail, so getInnerData returns null when the reply has no
         * detail entry.
         */
        @SerializedName("detail")
        private ActivityOrder mInnerData;

        @Override
        public ActivityOrder getInnerData() {
            return mInnerData;
        }
    }

}
