/*
 * Binds one Flight into a row of text views: departure and arrival clock times, flight number with
 * airline, both airports with terminals, and whether the flight is direct or has a transfer.
 */
package com.yd.android.ydz.journey.adapter;

import android.view.View;
import android.widget.TextView;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.Flight;

import java.util.Date;

/**
 * 航班展示类
 *
 * @see Flight
 */
public class FlightHolder {
    private Flight flight;

    private TextView depTime;
    private TextView arrTime;
    private TextView company;
    private TextView transferCompany;
    private TextView depAirport;
    private TextView arrAirport;
    private View addButton;
    private TextView directArrive;

    /**
     * The click listener goes on the add button only, and bind tags that button with the current
     * flight so the listener can tell which flight was picked.
     */
    public FlightHolder(View root, View.OnClickListener clickListener) {
        depTime = (TextView) root.findViewById(R.id.tv_dep_time);
        arrTime = (TextView) root.findViewById(R.id.tv_arr_time);
        company = (TextView) root.findViewById(R.id.tv_flight_company);
        transferCompany = (TextView) root.findViewById(R.id.tv_transfer_company);
        depAirport = (TextView) root.findViewById(R.id.tv_dep_airport);
        arrAirport = (TextView) root.findViewById(R.id.tv_arr_airport);
        addButton = root.findViewById(R.id.iv_add_flight);
        directArrive = (TextView) root.findViewById(R.id.tv_direct_arrive);
        addButton.setOnClickListener(clickListener);
    }

    public void bind(Flight plan) {
        this.flight = plan;
        addButton.setTag(R.id.tag_bind_data, flight);
        // Times are read as epoch milliseconds, wrapped in a Date and shown as hour and minute
        // only.
        depTime.setText(TimeUtils2.HOUR_MINUTE_FORMAT.format(new Date(plan.getDepTime())));
        arrTime.setText(TimeUtils2.HOUR_MINUTE_FORMAT.format(new Date(plan.getArrTime())));
        company.setText(plan.getFlightNumber() + "  " + plan.getCompany());
        depAirport.setText(plan.getDepAirportWithTerminal());
        arrAirport.setText(plan.getArrAirportWithTerminal());

        // Only the first transfer leg is shown. With no transfer, the transfer line is set to null
        // so a recycled row drops a previous flight's transfer text.
        Flight transferFlight = plan.getFirstTransferFlight();// 转机航班
        if (transferFlight != null) {// 转机
            directArrive.setText(R.string.flight_transfer_arrive);
            transferCompany.setText(transferFlight.getFlightNumber() + "  " + transferFlight.getCompany());
        } else {// 直飞
            directArrive.setText(R.string.flight_direct_arrive);
            transferCompany.setText(null);
        }
    }
}
