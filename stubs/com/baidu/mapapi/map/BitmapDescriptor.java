/*
 * Stand-in for the Baidu map SDK's marker icon (the SDK isn't served; a map renderer is not
 * rebuilt). It keeps the drawable resource it was made from until recycled.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        resourceId = 0;
    }
}
