/*
 * Types a list reply of GiftInfo items, where WrapGiftInfo hands the parsed list to
 * ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.GiftInfo;

import java.util.ArrayList;

public class GiftInfoListResult  extends ListRequestResult<GiftInfo, GiftInfoListResult.WrapGiftInfo> {
    public static class WrapGiftInfo extends ListData<GiftInfo> {
        /**
         * Gifts come from the generic key list, and the field stays null if that key is absent.
         */
        @SerializedName("list")
        private ArrayList<GiftInfo> mGiftList;

        @Override
        public ArrayList<GiftInfo> getInnerDataList() {
            return mGiftList;
        }
    }
}
