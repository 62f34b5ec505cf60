/*
 * Holds view holders and a callback interface for a journey list laid out day by day.
 * TypeButtonsHolder wires the seven plan-type buttons of a day row. DayHeaderHolder binds either a
 * day header or a placeholder for adding a new day. Both holders store themselves in the tags of
 * their clickable views, so one shared click listener can get from the clicked view to the holder,
 * and from there to the Day and its position. DayActionListener declares the day-level and
 * plan-level actions a host receives.
 */
package com.yd.android.ydz.journey.adapter;

import android.view.View;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;

/**
 * 行程中每一天的视图
 *
 */
public class DayPlanViews {

    /**
     * All seven buttons share one listener and carry this holder as their tag. A listener tells
     * them apart by view id and reads the day through getDay().
     */
    public static class TypeButtonsHolder {
        /**
         * Null until setDay is called, so a click before that yields a null day.
         */
        private Day day;

        public Day getDay() {
            return day;
        }

        /**
         * Assumes the row layout contains all seven button ids.
         */
        public TypeButtonsHolder(View itemView, View.OnClickListener clickListener) {
            View buttonFlight = itemView.findViewById(R.id.btn_flight);
            buttonFlight.setTag(this);
            buttonFlight.setOnClickListener(clickListener);
            View buttonHotel = itemView.findViewById(R.id.btn_hotel);
            buttonHotel.setTag(this);
            buttonHotel.setOnClickListener(clickListener);
            View buttonMeal = itemView.findViewById(R.id.btn_meal);
            buttonMeal.setTag(this);
            buttonMeal.setOnClickListener(clickListener);
            View buttonSpot = itemView.findViewById(R.id.btn_spot);
            buttonSpot.setTag(this);
            buttonSpot.setOnClickListener(clickListener);
            View buttonTraffic = itemView.findViewById(R.id.btn_traffic);
            buttonTraffic.setTag(this);
            buttonTraffic.setOnClickListener(clickListener);
            View buttonEvent = itemView.findViewById(R.id.btn_event);
            buttonEvent.setTag(this);
            buttonEvent.setOnClickListener(clickListener);
            View buttonShopping = itemView.findViewById(R.id.btn_shopping);
            buttonShopping.setTag(this);
            buttonShopping.setOnClickListener(clickListener);
        }

        /**
         * Only stores the day; no view changes.
         */
        public void setDay(final Day day) {
            this.day = day;
        }
    }

    /**
     * One holder serves two states: a header for an existing day, or a new-day placeholder when
     * bound with null.
     */
    public static class DayHeaderHolder {
        private Day day;
        private View headerLayout;
        private TextView titleView;
        private TextView dateView;
        private TextView actionView;
        private View newDayLayout;
        /**
         * Whatever position the caller passed to bind, returned unchanged by getPosition.
         */
        private int position;

        public Day getDay() {
            return day;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Title and action are searched inside the header layout. The title, the action and the
         * new-day layout are each tagged with this holder for the shared listener.
         */
        public DayHeaderHolder(View itemView, View.OnClickListener clickListener) {
            headerLayout = itemView.findViewById(R.id.layout_day_header);
            titleView = ((TextView) headerLayout.findViewById(R.id.tv_name));
            dateView = (TextView) headerLayout.findViewById(R.id.tv_date);
            actionView = ((TextView) headerLayout.findViewById(R.id.tv_action));
            actionView.setTag(this);
            actionView.setOnClickListener(clickListener);
            titleView.setOnClickListener(clickListener);
            titleView.setTag(this);
            newDayLayout = itemView.findViewById(R.id.layout_new_day);
            newDayLayout.setOnClickListener(clickListener);
            newDayLayout.setTag(this);
        }

        public void bind(Day day, boolean expanded, int position) {
            this.day = day;
            this.position = position;
            // With a null day, only the placeholder is visible and the title, date and action are
            // left as they were.
            if (day != null) {
                headerLayout.setVisibility(View.VISIBLE);
                newDayLayout.setVisibility(View.GONE);
                // An empty city falls back to the select-address hint string.
                String place = StringUtils.isEmpty(day.getCity()) ? newDayLayout.getResources().getString(R.string.hint_select_address) : day.getCity();
                // Day 3 in a city X gives "DAY3  X", with two spaces before the place.
                titleView.setText(String.format("DAY%d  %s", day.getDay(), place));
                dateView.setText(Journey.getDateWeekStr(day.getDateMs()));
                updateActionText(expanded);
            } else {
                headerLayout.setVisibility(View.GONE);
                newDayLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Can be called without a full rebind to flip the label between collapse and expand; does
         * nothing while no day is bound.
         */
        public void updateActionText(boolean expanded) {
            if (day != null) {
                actionView.setText(expanded ? R.string.action_collapse : R.string.action_expand);
            }
        }
    }

    /**
     * Callbacks from day headers and plan rows to the host. Day-level actions receive the Day, and
     * plan-level actions receive the Plan or its PlanViewHolder.
     */
    public interface DayActionListener {
        void onDayAddPlanRequested(Day day);

        void onDayExpandRequested(Day day);

        void onDayCollapseToggled(Day day);

        void onDayEditRequested(Day day);

        void onNewDayRequested(Day day);

        void onDayDeleteRequested(Day day);

        void onPlanDragged(PlanViewHolder viewHolder);

        void onPlanCheckChanged(boolean isChecked, Plan plan);

        void onPlanClicked(Day day, Plan plan);

        void onDayHeaderAction(DayHeaderHolder headerHolder);

        void onPlanActionToggled(boolean showAction, Plan plan);

        void onDayHeaderClicked(Day checkedDay);

        void onDayMoveRequested(Day day);

        /**
         * Receives only the new position, not the day that moved.
         */
        void onDayPositionChanged(int newPosition);
    }
}
