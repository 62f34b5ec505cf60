/*
 * Types a list reply of Flight items, where WrapFlight passes the parsed list to ListRequestResult
 * through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Flight;

import java.util.ArrayList;

public class FlightListResult  extends ListRequestResult<Flight, FlightListResult.WrapFlight> {
    public static final class WrapFlight extends ListData<Flight>{
        /**
         * Flights are read from flight_list, and the field is null if that key is missing.
         */
        @SerializedName("flight_list")
        private ArrayList<Flight> mFlightList;

        @Override
        public ArrayList<Flight> getInnerDataList() {
            return mFlightList;
        }
    }
}
