/*
 * Types a reply carrying one GeoInfo inside a wrapper object, using WrapRequestResult with
 * WrapGeoInfo as the part Gson fills.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.WrapRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.GeoInfo;

public class GeoInfoResult extends WrapRequestResult<GeoInfo, GeoInfoResult.WrapGeoInfo> {
    public static final class WrapGeoInfo implements WrapRequestResult.WrapData<GeoInfo>{
        /**
         * Read from geo_info, and null when the reply lacks that key.
         */
        @SerializedName("geo_info")
        private GeoInfo mGeoInfo;

        @Override
        public GeoInfo getInnerData() {
            return mGeoInfo;
        }
    }
}
