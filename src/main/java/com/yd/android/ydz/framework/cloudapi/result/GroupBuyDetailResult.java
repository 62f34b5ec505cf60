/*
 * Types a reply carrying one GroupBuyDetail inside a wrapper object, using WrapRequestResult with
 * WrapGroupBuyDetail as the part Gson fills.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.WrapRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.GroupBuyDetail;

public class GroupBuyDetailResult extends WrapRequestResult<GroupBuyDetail, GroupBuyDetailResult.WrapGroupBuyDetail> {
    public static class WrapGroupBuyDetail implements WrapRequestResult.WrapData<GroupBuyDetail>{
        /**
         * The detail is read from buy_info, so getInnerData returns null when that key is missing.
         */
        @SerializedName("buy_info")
        private GroupBuyDetail mGroupBuyDetail;

        @Override
        public GroupBuyDetail getInnerData() {
            return mGroupBuyDetail;
        }
    }
}
