/*
 * Turns a distance in meters, or two coordinates, into a short label; the coordinate form computes
 * the haversine distance on a sphere and formats it with the meter form.
 */
package com.yd.android.ydz.error;

import java.util.Locale;

/**
 * Distances as the lists show them: meters under a kilometer ("800m"), else kilometers with one
 * decimal ("18.1km").
 */
public final class DistanceFormatter {

    private static final double EARTH_RADIUS_M = 6371000d;

    public static String format(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        // 999 gives "999m" and 18149 gives "18.1km"; Locale.US keeps the dot as the decimal mark.
        return String.format(Locale.US, "%.1fkm", meters / 1000f);
    }

    /**
     * The great-circle distance between two places; the second place is given longitude first.
     */
    public static String format(double latitude1, double longitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // The min keeps asin's argument from going just above 1 through rounding.
        return format((int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.min(1d, Math.sqrt(a)))));
    }
}
