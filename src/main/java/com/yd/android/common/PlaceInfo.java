/*
 * Serializable value holder for a place: id and coordinates are fixed by the constructor, while
 * name, address and visibility have setters. The id has no getter, and the no-argument constructor
 * leaves id at 0 and both coordinates at 0.0.
 */
package com.yd.android.common;

import java.io.Serializable;

public class PlaceInfo implements Serializable {

	private long id;
	
	private String name;

	private double latitude;

	private double longitude;

	private String address;

	private boolean visible;

    public PlaceInfo() {
        // nothing to do
    }

	public PlaceInfo(long id, double lat, double lon) {
		this.id = id;
		latitude = lat;
		longitude = lon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
