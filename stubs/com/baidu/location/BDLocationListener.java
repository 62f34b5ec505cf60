/*
 * Stand-in for the Baidu location SDK's listener (the SDK isn't served; a device is not rebuilt).
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
