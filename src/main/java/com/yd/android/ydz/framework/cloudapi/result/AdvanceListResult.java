/*
 * Types a list reply of AdvanceIntro items, with AdvanceIntroData handing the parsed list to
 * ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.AdvanceIntro;

import java.util.ArrayList;

public class AdvanceListResult extends ListRequestResult<AdvanceIntro, AdvanceListResult.AdvanceIntroData> {
    public static class AdvanceIntroData extends ListRequestResult.ListData<AdvanceIntro> {
        /**
         * The list is read from the generic key list and is null when the key is missing.
         */
        @SerializedName("list")
        private ArrayList<AdvanceIntro> mList;

        @Override
        public ArrayList<AdvanceIntro> getInnerDataList() {
            return mList;
        }
    }
}
