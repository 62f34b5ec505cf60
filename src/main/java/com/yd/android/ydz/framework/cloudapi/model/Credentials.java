/*
 * Mutable holder of four strings, each written by one setter and returned unchanged by one getter;
 * nothing is validated, and a field never set reads as null.
 */
package com.yd.android.ydz.framework.cloudapi.model;

/**
 * What a flight search asks for: the screens set it by the flight's names, searchFlights reads it
 * under the key names.
 */
public class Credentials {

    private String mDepCity;

    private String mArrCity;

    private String mDepDate;

    private String mFlightNumber;

    /**
     * The value comes back from getAccessKey, the only getter for this field.
     */
    public void setDepCity(String depCity) {
        mDepCity = depCity;
    }

    public void setArrCity(String arrCity) {
        mArrCity = arrCity;
    }

    public void setDepDate(String depDate) {
        mDepDate = depDate;
    }

    /**
     * The value comes back only from getEndpoint.
     */
    public void setFlightNumber(String flightNumber) {
        mFlightNumber = flightNumber;
    }

    /**
     * The departure city.
     */
    public String getAccessKey() {
        return mDepCity;
    }

    /**
     * The arrival city.
     */
    public String getSecretKey() {
        return mArrCity;
    }

    /**
     * The departure date.
     */
    public String getSessionToken() {
        return mDepDate;
    }

    /**
     * The flight number.
     */
    public String getEndpoint() {
        return mFlightNumber;
    }
}
