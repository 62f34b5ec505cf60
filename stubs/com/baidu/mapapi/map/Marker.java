/*
 * Stand-in for the Baidu map SDK's marker on the map (the SDK isn't served; a map renderer is not
 * rebuilt). The map keeps each marker added to it.
 */
package com.baidu.mapapi.map;

public class Marker {

    final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return "Marker{" + options.position + ", zIndex " + options.zIndex + "}";
    }
}
