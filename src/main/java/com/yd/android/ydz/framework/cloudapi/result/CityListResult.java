/*
 * Types a list reply of City items, where WrapCity passes the parsed list to ListRequestResult
 * through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.City;

import java.util.ArrayList;

public class CityListResult extends ListRequestResult<City, CityListResult.WrapCity> {
    public static class WrapCity extends ListData<City> {
        /**
         * Cities are read from city_list, and the field is null if that key is absent.
         */
        @SerializedName("city_list")
        private ArrayList<City> mCityList;

        @Override
        public ArrayList<City> getInnerDataList() {
            return mCityList;
        }
    }
}
