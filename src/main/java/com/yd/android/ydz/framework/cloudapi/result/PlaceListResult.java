/*
 * Fits the place list response into the shared list result type. Each element is a GeoInfo.Poi
 * read from the "place_list" array.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.GeoInfo;

import java.util.ArrayList;

public class PlaceListResult extends ListRequestResult<GeoInfo.Poi, PlaceListResult.WrapPlace> {


    public static class WrapPlace extends ListWrapper<GeoInfo.Poi> {
        /**
         * Gson builds a GeoInfo.Poi for each array element. The list is null if "place_list" is
         * absent.
         */
        @SerializedName("place_list")
        private ArrayList<GeoInfo.Poi> mGeoInfos;

        @Override
        public ArrayList<GeoInfo.Poi> getInnerDataList() {
            return mGeoInfos;
        }
    }
}
