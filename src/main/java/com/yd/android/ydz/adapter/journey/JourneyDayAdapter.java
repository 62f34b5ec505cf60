/*
 * Lists the days of one Journey, one row per day, each with a two-digit day number, a city span,
 * an optional date, a plan line and a badge colored by whether the day is over. setJourney
 * replaces the journey, snapshots the current time into the calendar shared with every row holder,
 * and picks up departure and arrival from the plan info. getView then binds each row with its Day
 * and whether it is the last one.
 */
package com.yd.android.ydz.adapter.journey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.Journey;

import java.util.Calendar;

/**
 * 显示游记的天数
 */
public class JourneyDayAdapter extends BaseAdapter {

    // 当天18点之后视为已过去
    private static final int DAY_END_HOUR = 18;

    /**
     * Only overwritten when the new journey has plan info; otherwise the previous values stay.
     */
    private String departure;
    private String arrival;

    private Journey journey;
    private Context context;
    /**
     * One instance is handed to every holder as "today", so all rows compare against the time of
     * the last setJourney call, not the moment they are drawn.
     */
    private Calendar calendar = Calendar.getInstance();
    private boolean readOnly;

    @Override
    public Object getItem(int position) {
        return getDay(position);
    }

    public JourneyDayAdapter(Context context, boolean readOnly) {
        this.context = context;
        this.readOnly = readOnly;
    }

    @Override
    public int getCount() {
        // Zero rows without a journey, so getDay, which has no null check, is not reached in that
        // case.
        return journey != null ? journey.getDayCount() : 0;
    }

    public Day getDay(int position) {
        return journey.getDay(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_home_item, parent, false);
            convertView.setTag(R.id.tag_view_holder, new JourneyDayHolder(convertView, readOnly, calendar));
        }
        JourneyDayHolder holder = (JourneyDayHolder) convertView.getTag(R.id.tag_view_holder);
        // isLast compares the 1-based position with the count; for example, position 4 is last
        // when there are 5 rows.
        holder.bind(getDay(position), position, position + 1 == getCount(), departure, arrival);
        return convertView;
    }

    public void setJourney(Journey journey) {
        this.journey = journey;
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (this.journey != null && this.journey.getPlanInfo() != null) {
            this.departure = this.journey.getPlanInfo().getDeparture();
            this.arrival = this.journey.getPlanInfo().getArrive();
        }
        notifyDataSetChanged();
    }

    public static final class JourneyDayHolder {

        private View root;
        private boolean readOnly;
        private ViewGroup dayBadge;
        private TextView dayLabel;
        private TextView dateView;
        private TextView addressView;
        private TextView planLineView;
        private Calendar today;
        /**
         * A per-holder scratch calendar, reused on each bind to hold the day's cutoff time.
         */
        private Calendar calendar = Calendar.getInstance();
        private View dividerView;
        private int position;

        public int getPosition() {
            return position;
        }

        public JourneyDayHolder(View root, boolean readOnly, Calendar today) {
            this.root = root;
            this.readOnly = readOnly;
            this.today = today;
            this.dayBadge = root.findViewById(R.id.layout_day);
            this.dayLabel = this.dayBadge.findViewById(R.id.tv_day);
            this.dateView = root.findViewById(R.id.tv_date);
            this.addressView = root.findViewById(R.id.tv_address);
            this.planLineView = root.findViewById(R.id.tv_plan_line);
            this.dividerView = ViewUtils.findView(root, R.id.view_divider);
        }

        public void bind(Day vo, int position, boolean isLast, String departure, String arrival) {
            this.position = position;
            root.setTag(R.id.tag_bind_data, vo);
            // Positions are 0-based, so the first row reads "01".
            this.dayLabel.setText(String.format("%02d", (position + 1)));
            String city = vo.getCity();
            // Only one end is joined: a one-day journey is both first and last but gets only the
            // departure prefix, so departure A and city B give "A-B", not "A-B-C".
            if (position == 0 && departure != null) {
                city = departure + "-" + city;
            } else if (isLast && arrival != null) {
                city = city + "-" + arrival;
            }
            this.addressView.setText(city);
            // In read-only mode the date text is not set here, so it keeps the layout's text or a
            // recycled row's text.
            if (!readOnly) {
                this.dateView.setText(Journey.getDateWeekStr(vo.getDateMs()));
            }
            this.planLineView.setText(vo.getPlanLine());
            this.calendar.setTimeInMillis(vo.getDateMs());
            // Hour, minute and second are set; the milliseconds keep the value from getDateMs.
            this.calendar.set(Calendar.HOUR_OF_DAY, DAY_END_HOUR);
            this.calendar.set(Calendar.MINUTE, 0);
            this.calendar.set(Calendar.SECOND, 0);

            if (this.readOnly) {
                this.dayBadge.setBackgroundResource(R.drawable.xml_circle_lightest_gray);
            } else {
                // Example: if the snapshot was taken at 19:00 on that day, 18:00 is before it and
                // the badge is gray; if it was taken at 17:00, the badge stays orange.
                this.dayBadge.setBackgroundResource(calendar.before(today) ? R.drawable.xml_circle_lightest_gray : R.drawable.xml_circle_orange);
            }
            this.dividerView.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        }

    }
}
