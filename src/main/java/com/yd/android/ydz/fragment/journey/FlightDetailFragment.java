/*
 * Shows the details of one flight: a top row for the flight itself, an optional second row for its
 * first transfer flight, its price, and a button that opens the flight's jump URL. The flight and
 * a show-type flag come in through the arguments and are read once in onCreateContentView.
 * FlightViewHolder binds one flight's fields into one row layout.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.data.Flight;

import java.util.Date;

public class FlightDetailFragment extends SlidingClosableFragment {

    private FlightViewHolder mVhTop;
    private FlightViewHolder mVhBottom;
    private TextView mTvTransferAirport;

    public static FlightDetailFragment instantiate(Flight flight, boolean needShowFlightTypeInfo) {
        Bundle args = new Bundle();
        args.putSerializable("key_flight", flight);
        args.putBoolean("key_show_type", needShowFlightTypeInfo);

        FlightDetailFragment fragment = new FlightDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.title_flight_detail);

        View view = inflater.inflate(R.layout.fragment_flight_detail, container, false);
        mTvTransferAirport = (TextView) view.findViewById(R.id.tv_transfer_airport);

        View layoutTop = view.findViewById(R.id.layout_flight_top);
        mVhTop = new FlightViewHolder(layoutTop);
        View layoutButtom = view.findViewById(R.id.layout_flight_bottom);
        mVhBottom = new FlightViewHolder(layoutButtom);

        // The arguments must carry a flight; it is used without a null check for the price, the
        // click handler and the transfer lookup.
        final Flight flight = (Flight) getArguments().getSerializable("key_flight");
        mVhTop.bindFlight(flight);

        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        // The price is shown as a yuan sign followed by the flight's money value as is, with no
        // formatting.
        tvPrice.setText("￥" + flight.getMoney());

        view.findViewById(R.id.layout_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntryNavigator.openUrl(getActivity(), flight.getJumpUrl());
            }
        });

        // With no transfer flight, the bottom row, the stop label and both arrows are hidden;
        // otherwise the bottom row shows the transfer flight and the label names its departure
        // airport.
        Flight flightTransfer = flight.getFirstTransferFlight();
        if (flightTransfer == null) {
            mVhBottom.hide();
            mTvTransferAirport.setVisibility(View.GONE);
            //不显示中间的指示箭头
            view.findViewById(R.id.view_top_arrow).setVisibility(View.GONE);
            view.findViewById(R.id.view_bottom_arrow).setVisibility(View.GONE);
        } else {
            mVhBottom.bindFlight(flightTransfer);
            mTvTransferAirport.setText("经停" + flightTransfer.getDepAirport());
        }

        // When false, the bottom type-info layout is hidden; the flight rows are not affected.
        if (!getArguments().getBoolean("key_show_type")) {
            view.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the text views of one flight row layout; the top and bottom rows each get their own
     * instance.
     */
    private static class FlightViewHolder {

        private final View root;
        private final TextView tvCompany;
        private final TextView tvFlightNo;
        private final TextView tvDepTime;
        private final TextView tvArrTime;
        private final TextView tvDuration;
        private final TextView tvDepAirport;
        private final TextView tvArrAirport;

        public FlightViewHolder(View view) {
            root = view;
            tvCompany = (TextView) view.findViewById(R.id.tv_flight_company);
            tvFlightNo = (TextView) view.findViewById(R.id.tv_flight_no);
            tvDepTime = (TextView) view.findViewById(R.id.tv_dep_time);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
            tvArrTime = (TextView) view.findViewById(R.id.tv_arr_time);
            tvDepAirport = (TextView) view.findViewById(R.id.tv_dep_airport);
            tvArrAirport = (TextView) view.findViewById(R.id.tv_arr_airport);
        }

        public void bindFlight(Flight flight) {
            tvCompany.setText(flight.getCompany());
            tvFlightNo.setText(flight.getFlightNumber());
            // Departure and arrival are epoch milliseconds turned into a Date and formatted as
            // hour and minute only.
            tvDepTime.setText(TimeUtils2.HOUR_MINUTE_FORMAT.format(new Date(flight.getDepTime())));
            tvArrTime.setText(TimeUtils2.HOUR_MINUTE_FORMAT.format(new Date(flight.getArrTime())));
            tvDepAirport.setText(flight.getDepAirportWithTerminal());
            tvArrAirport.setText(flight.getArrAirportWithTerminal());

            // Duration in whole minutes, shown as hours and minutes; for example, arrival
            // 9,000,000 ms after departure gives 150 minutes, shown as 2小时30分钟. An arrival before
            // departure is clamped to 0.
            long duration = (flight.getArrTime() - flight.getDepTime()) / 60000L;
            if (duration < 0) {
                duration = 0;
            }
            tvDuration.setText(String.format("%d小时%d分钟", duration / 60, duration % 60));
        }

        /**
         * Hides the whole row layout, not just its text views.
         */
        public void hide() {
            root.setVisibility(View.GONE);
        }
    }
}
