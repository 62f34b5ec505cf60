/*
 * Stand-in for the Baidu map SDK's settings of the own-location layer (the SDK isn't served; a map
 * renderer is not rebuilt).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    final LocationMode mode;
    final boolean directionEnabled;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean directionEnabled, BitmapDescriptor customMarker) {
        this.mode = mode;
        this.directionEnabled = directionEnabled;
        this.customMarker = customMarker;
    }
}
