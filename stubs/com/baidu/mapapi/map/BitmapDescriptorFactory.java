/*
 * Stand-in for the Baidu map SDK's icon factory (the SDK isn't served; a map renderer is not
 * rebuilt).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
