/*
 * Stand-in for the Baidu map SDK's change of view state (the SDK isn't served; a map renderer is
 * not rebuilt): the state the map takes; a null centre keeps the map's own.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
