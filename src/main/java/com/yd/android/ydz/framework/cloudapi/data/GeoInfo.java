/*
 * Gson-mapped model of nearby points of interest read from the poi_list key. Each Poi carries an
 * address, a name and coordinates, and can write itself back to JSON through JsonUtils.toJson2.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.JsonSerializable;
import com.yd.android.common.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The places around a location.
 */
public class GeoInfo implements Serializable {

    /**
     * Null when the response has no poi_list key, since the field has no initializer.
     */
    @SerializedName("poi_list")
    private ArrayList<Poi> mPoiList;

    public ArrayList<Poi> getPoiList() {
        return mPoiList;
    }

    /**
     * One place; a trend sends it as its location.
     */
    public static class Poi implements JsonSerializable, Serializable {
        @SerializedName("address")
        private String mAddress;

        @SerializedName("name")
        private String mName;

        /**
         * Primitive doubles, so a missing lng or lat reads as 0 instead of null.
         */
        @SerializedName("lng")
        private double mLng;

        @SerializedName("lat")
        private double mLat;

        public Poi(String address, String name, double lng, double lat) {
            mAddress = address;
            mName = name;
            mLng = lng;
            mLat = lat;
        }

        /**
         * The only getter on Poi; address and coordinates leave it only through serialization.
         */
        public String getName() {
            return mName;
        }

        @Override
        public String toJsonString() {
            return JsonUtils.toJson2(this);
        }
    }
}
