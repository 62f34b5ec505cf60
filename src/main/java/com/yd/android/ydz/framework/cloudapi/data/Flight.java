/*
 * Flight record filled by Gson from server JSON, split across private nested Meta, Carrier, City
 * and Airport objects. The public getters read straight through these objects without null checks,
 * so each getter needs its JSON object present (meta for price, URL, number and times; carrier;
 * the two cities; the two airports). transfer_list holds further Flight objects of the same shape,
 * and getFirstTransferFlight exposes only its first one.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务端返回的航班存储类
 */
public class Flight implements Serializable {

    @SerializedName("transfer_list")
    private ArrayList<Flight> mTransferList;

    @SerializedName("meta")
    private Meta mMeta;

    @SerializedName("carrier")
    private Carrier mCarrier;

    @SerializedName("dep_city")
    private City mDepCity;

    @SerializedName("arr_city")
    private City mArrCity;

    @SerializedName("dep_airport")
    private Airport mDepAirport;

    @SerializedName("arr_airport")
    private Airport mArrAirport;

    public Flight getFirstTransferFlight() {
        // Null when the list is missing or empty, otherwise the entry at index 0.
        return mTransferList == null || mTransferList.isEmpty() ? null : mTransferList.get(0);
    }

    private static class Meta implements Serializable {
        @SerializedName("price")
        private int mPrice;

        @SerializedName("jump_url")
        private String mJumpUrl;

        @SerializedName("flight_number")
        private String mFlightNumber;

        @SerializedName("dep_time")
        private long mDepTime;

        @SerializedName("arr_time")
        private long mArrTime;
    }

    private static class Carrier implements Serializable {
        @SerializedName("code")
        private String mCode;

        @SerializedName("name")
        private String mName;
    }

    private static class Airport implements Serializable {
        @SerializedName("name")
        private String mName;

        @SerializedName("terminal")
        private String mTerminal;

        public String getAirportWithTerminal() {
            // Plain string concatenation with no separator: name "A" and terminal "T2" give "AT2",
            // and a null part shows as the text "null".
            return mName + mTerminal;
        }
    }

    private static class City implements Serializable {
        @SerializedName("name")
        private String mName;
    }

    /**
     * Reads the price from meta; a missing meta object throws NullPointerException here and in the
     * other meta getters.
     */
    public int getMoney() {
        return mMeta.mPrice;
    }

    public String getJumpUrl() {
        return mMeta.mJumpUrl;
    }

    public String getFlightNumber() {
        return mMeta.mFlightNumber;
    }

    public String getCompany() {
        return mCarrier.mName;
    }

    public String getDepCity() {
        return mDepCity.mName;
    }

    public String getArrCity() {
        return mArrCity.mName;
    }

    public String getDepAirport() {
        return mDepAirport.mName;
    }

    public String getDepAirportWithTerminal() {
        return mDepAirport.getAirportWithTerminal();
    }

    public String getArrAirport() {
        return mArrAirport.mName;
    }

    public String getArrAirportWithTerminal() {
        return mArrAirport.getAirportWithTerminal();
    }

    public long getDepTime() {
        return mMeta.mDepTime;
    }

    public long getArrTime() {
        return mMeta.mArrTime;
    }

    @Override
    public String toString() {
        // Builds the text through the getters, so it needs meta, carrier, both cities and both
        // airports to be present.
        return "Flight{" +
                "mFlightNumber='" + getFlightNumber() + '\'' +
                ", mCompany='" + getCompany() + '\'' +
                ", mDepCity='" + getDepCity() + '\'' +
                ", mArrCity='" + getArrCity() + '\'' +
                ", mDepAirport='" + getDepAirport() + '\'' +
                ", mArrAirport='" + getArrAirport() + '\'' +
                ", mDepTime='" + getDepTime() + '\'' +
                ", mArrTime='" + getArrTime() + '\'' +
                '}';
    }
}
