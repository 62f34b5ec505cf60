/*
 * Shows departure dates on a calendar in a black titled popup, marking which days are bookable and
 * the price under each day. The time sections come from the arguments; onCreateMiddleView
 * truncates each section's begin and end to the start of its day, then registers this fragment as
 * the calendar's DateConfiguredListener, so the calendar asks isDateSelectable and dateSubtitle
 * for each day. A date is selectable only if it is not in the past and falls inside some section.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.util.CalendarUtil;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.widget.calendar.CalendarPickerView;
import com.yd.android.common.widget.calendar.CalendarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.BasePopupBlackWithTitleFragment;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo.TimeSection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GeekJourneyTravelDateBlackFragment extends BasePopupBlackWithTitleFragment implements CalendarPickerView.DateConfiguredListener {
    private CalendarView mCalendarView;
    private ArrayList<TimeSection> mTimeSectionList;
    private int mBasePrice;

    public static GeekJourneyTravelDateBlackFragment instantiate(
            ArrayList<TimeSection> timeSectionList, int basePrice) {
        Bundle args = new Bundle();
        args.putInt("key_base_price", basePrice);
        // A null or empty list is not stored, so the later read yields null and the calendar
        // listener is never registered.
        if (ListUtils.isNotEmpty(timeSectionList)) {
            args.putSerializable("key_time_section_info", timeSectionList);
        }
        GeekJourneyTravelDateBlackFragment fragment = new GeekJourneyTravelDateBlackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateMiddleView(LayoutInflater inflater, ViewGroup parent,
                                      Bundle savedInstanceState) {
        mTimeSectionList = (ArrayList<TimeSection>) getArguments().getSerializable("key_time_section_info");
        mBasePrice = getArguments().getInt("key_base_price");

        setTitle("出发日期");
        View v = inflater.inflate(R.layout.geek_journey_black_travel_date, parent, false);
        mCalendarView = (CalendarView)v.findViewById(R.id.month_view);
        mCalendarView.setDayTextColor(R.color.xml_calendar_day_text_selector_by_black_journey);

        // Attaching the listener only when sections exist keeps isDateSelectable and dateSubtitle
        // from iterating a null list.
        if (ListUtils.isNotEmpty(mTimeSectionList)) {
            mCalendarView.setDateConfiguredListener(this);
            Calendar c = Calendar.getInstance();
            // Truncating both ends to midnight makes whole-day comparisons inclusive: a section
            // from 14:30 on one day to 09:00 three days later becomes midnight to midnight, so the
            // last day's midnight still falls inside the range. The TimeSection objects from the
            // arguments are modified in place.
            for (TimeSection s : mTimeSectionList) {
                c.setTimeInMillis(s.getBeginAt());
                CalendarUtil.resetToStartOfDay(c);
                s.setBeginAt(c.getTimeInMillis());

                c.setTimeInMillis(s.getEndAt());
                CalendarUtil.resetToStartOfDay(c);
                s.setEndAt(c.getTimeInMillis());
            }
            mCalendarView.selectDate(new Date(), true, false);
        }
        return v;
    }

    @Override
    public boolean isDateSelectable(Date date) {
        long t = date.getTime();
        // Past instants are rejected before any section is checked.
        if (t >= System.currentTimeMillis()) {
            for (TimeSection s : mTimeSectionList) {
                if (t >= s.getBeginAt() && t <= s.getEndAt()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public String dateSubtitle(Date date) {
        long t = date.getTime();
        int pay = 0;
        // The first section covering the date sets the price. For example, with a base price of
        // 300, a date in a section priced 0 shows ¥300, while a date in a section priced 260 shows
        // ¥260.
        for (TimeSection s : mTimeSectionList) {
            if (t >= s.getBeginAt() && t <= s.getEndAt()) {
                pay =  s.getPrice();
                break;
            }
        }
        if (pay <= 0) {
            pay = mBasePrice;
        }
        return "¥" + pay;
    }
}
