/*
 * Holds the text views of a flight card and fills them from either of two sources. bindFlight
 * takes a Flight, whose departure and arrival times are epoch milliseconds formatted to hour and
 * minute. bindFlights takes a Flights journey entry, which supplies ready-made time strings and a
 * name. The city row can be hidden once, at construction.
 */
package com.yd.android.ydz.journey.adapter;

import android.view.View;
import android.widget.TextView;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.Flight;
import com.yd.android.ydz.framework.cloudapi.data.journey.Flights;

import java.util.Date;

/**
 * 机票信息
 */
public class FlightInfoHolder {
    /**
     * Found once in the constructor and reused by both bind methods.
     */
    private  TextView startCityView;
    private  TextView endCityView;
    private  TextView startTimeView;
    private  TextView endTimeView;
    private  TextView planNoView;
    private  TextView depAirportView;
    private  TextView arrAirportView;

    /**
     * Assumes the layout has all seven text ids. Hiding layout_city does not stop the bind methods
     * from setting the city texts.
     */
    public FlightInfoHolder(View itemView, boolean showCity) {
        startCityView = (TextView) itemView.findViewById(R.id.tv_start_city);
        endCityView = (TextView) itemView.findViewById(R.id.tv_end_city);
        startTimeView = (TextView) itemView.findViewById(R.id.tv_start_time);
        endTimeView = (TextView) itemView.findViewById(R.id.tv_end_time);
        planNoView = (TextView) itemView.findViewById(R.id.tv_plan_no);
        depAirportView = (TextView) itemView.findViewById(R.id.tv_dep_airport);
        arrAirportView = (TextView) itemView.findViewById(R.id.tv_arr_airport);
        if (!showCity) {
            itemView.findViewById(R.id.layout_city).setVisibility(View.GONE);
        }
    }

    public void bindFlight(Flight flight) {
        //出发城市
        startCityView.setText(flight.getDepCity());
        //到达城市
        endCityView.setText(flight.getArrCity());
        //起飞时间
        startTimeView.setText(TimeUtils2.HOUR_MINUTE_FORMAT.format(new Date(flight.getDepTime())));
        //到达时间
        endTimeView.setText(TimeUtils2.HOUR_MINUTE_FORMAT.format(new Date(flight.getArrTime())));
        // The flight number goes into planNoView.
        planNoView.setText(flight.getFlightNumber());
        depAirportView.setText(flight.getDepAirport());
        arrAirportView.setText(flight.getArrAirport());
    }

    public void bindFlights(Flights flights) {
        //出发城市
        startCityView.setText(flights.getStartCity());
        //到达城市
        endCityView.setText(flights.getEndCity());
        //起飞时间
        startTimeView.setText(flights.getDepTimeStr());
        //到达时间
        endTimeView.setText(flights.getArrTimeStr());
        // For a journey entry, the entry's name fills the slot that shows the flight number for a
        // Flight.
        planNoView.setText(flights.getName());//名称
        depAirportView.setText(flights.getDepAirport());
        arrAirportView.setText(flights.getArrAirport());
    }
}
