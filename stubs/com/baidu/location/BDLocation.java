/*
 * Stand-in for the Baidu location SDK's fix (the SDK isn't served; a device is not rebuilt). The
 * values come from the setting that LocationClient reads.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String address;

    BDLocation(double latitude, double longitude, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 1 inside China, 0 outside (by its bounding box). */
    public int getLocationWhere() {
        return latitude >= 18 && latitude <= 54 && longitude >= 73 && longitude <= 135 ? 1 : 0;
    }

    public boolean hasAddr() {
        return city != null;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return address;
    }
}
