package com.yd.android.ydz.framework.cloudapi.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of a Google Places nearby search.
 */
class GooglePoiResult {

    @SerializedName("results")
    private List<Poi> mPoiList;

    List<Poi> getPoiList() {
        return mPoiList;
    }

    static class Poi {
        @SerializedName("name")
        private String mName;

        @SerializedName("vicinity")
        private String mAddress;

        @SerializedName("geometry")
        private Geometry mGeometry;

        String getName() {
            return mName;
        }

        String getAddress() {
            return mAddress;
        }

        double getLat() {
            return mGeometry != null && mGeometry.mLocation != null ? mGeometry.mLocation.mLat : 0;
        }

        double getLng() {
            return mGeometry != null && mGeometry.mLocation != null ? mGeometry.mLocation.mLng : 0;
        }
    }

    private static class Geometry {
        @SerializedName("location")
        private Location mLocation;
    }

    private static class Location {
        @SerializedName("lat")
        private double mLat;

        @SerializedName("lng")
        private double mLng;
    }
}
