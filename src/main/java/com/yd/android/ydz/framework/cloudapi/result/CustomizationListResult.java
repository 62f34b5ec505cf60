/*
 * Types a list reply of Customization items for Gson, where WrapCustomizationList passes the
 * parsed list to ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Customization;

import java.util.ArrayList;

public class CustomizationListResult extends ListRequestResult<Customization, CustomizationListResult.WrapCustomizationList> {
    public static final class WrapCustomizationList extends ListData<Customization>{
        /**
         * The list is read from customization_list and stays null when that key is not present.
         */
        @SerializedName("customization_list")
        private ArrayList<Customization> mCustomizationList;

        @Override
        public ArrayList<Customization> getInnerDataList() {
            return mCustomizationList;
        }
    }
}
