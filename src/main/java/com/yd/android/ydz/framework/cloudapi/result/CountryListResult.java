/*
 * Types a list reply whose entries are Continent objects, where WrapCountry hands the parsed list
 * to ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Continent;

import java.util.ArrayList;

public class CountryListResult  extends ListRequestResult<Continent, CountryListResult.WrapCountry> {
    public static class WrapCountry extends ListData<Continent> {
        /**
         * Each entry is a Continent read from external_list, and the field is null when that key
         * is missing.
         */
        @SerializedName("external_list")
        private ArrayList<Continent> mContinentList;

        @Override
        public ArrayList<Continent> getInnerDataList() {
            return mContinentList;
        }
    }
}
