/*
 * Stand-in for the Baidu map SDK's coordinate converter (the SDK isn't served; a map renderer is
 * not rebuilt). The stand-in map draws nothing and keeps points in the system they are given in,
 * so converting into it keeps the point.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        COMMON
    }

    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        // The type is ignored, while the Baidu SDK converts from it into its own coordinates.
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.coord = latLng;
        return this;
    }

    public LatLng convert() {
        return coord;
    }
}
