/*
 * Maps a places JSON reply whose results array holds Poi entries, each with a name, a vicinity and
 * a nested geometry.location pair of lat and lng. It extends none of the request result types, so
 * Gson fills it as a plain object. Poi flattens the nested coordinates through its own getLat and
 * getLng.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GooglePoiResult {
    /**
     * Filled from the results array, and null when the key is missing.
     */
    @SerializedName("results")
    private ArrayList<Poi> mPoiList;

    public ArrayList<Poi> getPoiList() {
        return mPoiList;
    }

    public static class Location {
        /**
         * These are primitives, so a missing lat or lng key leaves 0.0.
         */
        @SerializedName("lat")
        private double mLat;
        @SerializedName("lng")
        private double mLng;

        public double getLat() {
            return mLat;
        }

        public double getLng() {
            return mLng;
        }
    }

    public static class Geometry {
        @SerializedName("location")
        private Location mLocation;

        public Location getLocation() {
            return mLocation;
        }
    }

    public static class Poi {
        @SerializedName("name")
        private String mName;
        /**
         * The vicinity text is kept as the address.
         */
        @SerializedName("vicinity")
        private String mAddress;
        @SerializedName("geometry")
        private Geometry mGeometry;

        public String getName() {
            return mName;
        }

        public String getAddress() {
            return mAddress;
        }

        public Geometry getGeometry() {
            return mGeometry;
        }

        /**
         * Returns 0 when geometry or its location is missing instead of throwing, so a reply with
         * geometry {} gives 0.0, the same value as a real point at latitude 0.
         */
        public double getLat() {
            return mGeometry == null || mGeometry.getLocation() == null ? 0 : mGeometry.getLocation().getLat();
        }

        /**
         * Uses the same null guard as getLat, so a missing location gives 0 for the longitude.
         */
        public double getLng() {
            return mGeometry == null || mGeometry.getLocation() == null ? 0 : mGeometry.getLocation().getLng();
        }
    }
}
