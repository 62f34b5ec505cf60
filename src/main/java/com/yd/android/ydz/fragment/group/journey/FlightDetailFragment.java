/*
 * Shows one Flight from the arguments. The top segment is the flight itself, and the bottom
 * segment is its first transfer flight if it has one. With no transfer, the bottom segment, the
 * stop-over label and both arrows are hidden. A price label and a tappable row that opens the
 * flight's jump URL through EntryNavigator are shown too, and the bottom layout is hidden when
 * showMore is false. FlightSegmentHolder wraps one segment layout and fills its text views from a
 * Flight.
 */
package com.yd.android.ydz.fragment.group.journey;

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
    private FlightSegmentHolder mVhTop;
    private FlightSegmentHolder mVhBottom;
    private TextView mTvTransferAirport;

    /**
     * 初始化实例
     */
    public static FlightDetailFragment instantiate(Flight flightSegment, boolean showMore) {
        // These keys must match the reads in onCreateContentView.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_flight", flightSegment);
        bundle.putBoolean("key_show_type", showMore);
        FlightDetailFragment instance = new FlightDetailFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.title_flight_detail);

        View contentView = inflater.inflate(R.layout.fragment_flight_detail, container, false);

        mTvTransferAirport = (TextView) contentView.findViewById(R.id.tv_transfer_airport);

        View v = contentView.findViewById(R.id.layout_flight_top);
        mVhTop = new FlightSegmentHolder(v);
        v = contentView.findViewById(R.id.layout_flight_bottom);
        mVhBottom = new FlightSegmentHolder(v);

        // 获取航班信息
        final Flight flightSegment = (Flight) getArguments().getSerializable("key_flight");
        // The flight argument is required; a missing one fails here.
        mVhTop.bind(flightSegment);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        tvPrice.setText("￥" + flightSegment.getMoney());
        // flightSegment is final so this listener can read its jump URL when tapped.
        contentView.findViewById(R.id.layout_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntryNavigator.openUrl(getActivity(), flightSegment.getJumpUrl());
            }
        });

        // 是否是中转
        Flight firstTransferFlight = flightSegment.getFirstTransferFlight();
        // A direct flight hides everything tied to the second segment, leaving only the top card.
        if (firstTransferFlight == null) {
            mVhBottom.hide();
            mTvTransferAirport.setVisibility(View.GONE);
            contentView.findViewById(R.id.view_top_arrow).setVisibility(View.GONE);
            contentView.findViewById(R.id.view_bottom_arrow).setVisibility(View.GONE);
        } else {
            mVhBottom.bind(firstTransferFlight);
            // The label is "经停" followed by the transfer flight's departure airport.
            mTvTransferAirport.setText("经停" + firstTransferFlight.getDepAirport());
        }
        // A missing key reads as false, which hides the bottom layout.
        boolean showMore = getArguments().getBoolean("key_show_type");
        if (!showMore) {
            contentView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * Holds the root and seven text views of one segment layout, looked up once in the
     * constructor.
     */
    private static class FlightSegmentHolder {
        private final View rootView;
        private final TextView company;
        private final TextView flightNo;
        private final TextView depTime;
        private final TextView duration;
        private final TextView arrTime;
        private final TextView depAirport;
        private final TextView arrAirport;

        public FlightSegmentHolder(View rootView) {
            this.rootView = rootView;
            this.company = (TextView) rootView.findViewById(R.id.tv_flight_company);
            this.flightNo = (TextView) rootView.findViewById(R.id.tv_flight_no);
            this.depTime = (TextView) rootView.findViewById(R.id.tv_dep_time);
            this.duration = (TextView) rootView.findViewById(R.id.tv_duration);
            this.arrTime = (TextView) rootView.findViewById(R.id.tv_arr_time);
            this.depAirport = (TextView) rootView.findViewById(R.id.tv_dep_airport);
            this.arrAirport = (TextView) rootView.findViewById(R.id.tv_arr_airport);
        }

        public void bind(Flight flightSegment) {
            this.company.setText(flightSegment.getCompany());
            this.flightNo.setText(flightSegment.getFlightNumber());
            // Departure and arrival are epoch milliseconds formatted with TimeUtils2.TIME_FORMAT.
            this.depTime.setText(TimeUtils2.TIME_FORMAT.format(new Date(flightSegment.getDepTime())));
            this.arrTime.setText(TimeUtils2.TIME_FORMAT.format(new Date(flightSegment.getArrTime())));
            this.depAirport.setText(flightSegment.getDepAirportWithTerminal());
            this.arrAirport.setText(flightSegment.getArrAirportWithTerminal());
            // Integer division drops seconds. For example, an arrival 9,300,000 ms after departure
            // gives 155 minutes, shown as "2小时35分钟". An arrival before departure is clamped to 0
            // and shows "0小时0分钟".
            long durationMinutes = (flightSegment.getArrTime() - flightSegment.getDepTime()) / (60 * 1000);
            if (durationMinutes < 0) {
                durationMinutes = 0;
            }
            this.duration.setText(String.format("%d小时%d分钟", durationMinutes / 60, durationMinutes % 60));
        }

        /**
         * Hides the whole segment by setting its root to GONE.
         */
        public void hide() {
            this.rootView.setVisibility(View.GONE);
        }
    }
}
