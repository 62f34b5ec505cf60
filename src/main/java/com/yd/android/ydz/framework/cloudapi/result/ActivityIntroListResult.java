/*
 * Types a list reply of ActivityIntro items for Gson, with ActivityIntroData as the data part that
 * ListRequestResult reads through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.ActivityIntro;

import java.util.ArrayList;

public class ActivityIntroListResult extends ListRequestResult<ActivityIntro, ActivityIntroListResult.ActivityIntroData> {
    public static class ActivityIntroData extends ListRequestResult.ListData<ActivityIntro>{
        /**
         * Gson fills this from the key activity_list, and it stays null when that key is absent.
         */
        @SerializedName("activity_list")
        private ArrayList<ActivityIntro> mList;

        @Override
        public ArrayList<ActivityIntro> getInnerDataList() {
            return mList;
        }
    }
}
