/*
 * Collects the departure city, arrival city and date for a flight plan and starts a flight search.
 * The Plan and a date arrive through instantiate; the plan's start and end cities and the
 * formatted date prefill the three fields. Tapping a city field opens a city search and records
 * which field is waiting. The chosen name comes back through the static sSearchCity, which
 * onNewResume copies into that field and then clears. The search button checks the three fields
 * and opens the flight list with this screen's arguments plus the entered values, and a separate
 * link opens a search by flight number.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.fragment.site.WrapNewSearchCityFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.CommandHandler;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;

/**
 * 搜索航班，自己编辑
 */
public class SearchFlightFragment extends ActionBarFragment implements CommandHandler {

    /**
     * These values are stored in mSearchType to tell a returning city search which field to fill;
     * 0 means no city field was tapped.
     */
    private static final int TYPE_DEP_CITY = 1;
    private static final int TYPE_ARR_CITY = 2;

    /**
     * 选择后的城市
     */
    public static String sSearchCity;

    private TextView mTvStartCity;
    private TextView mTvEndCity;
    private TextView mTvDate;
    private View mTvSearch;

    private Plan mPlan;
    /**
     * Zero until a city field is tapped. It is not reset afterwards, so it keeps the last field
     * chosen.
     */
    private int mSearchType;

    /**
     * 构建待展示页面所用的 {@link SearchFlightFragment}。
     *
     * @param groupId     id
     * @param planId      计划id
     * @param typeId      类型id
     * @param day         第几天
     * @param dayId       id
     * @param destination 目的地名称
     * @param date        日期
     * @param startCity   出发点名称
     * @return SearchFlightFragment
     */
    public static SearchFlightFragment instantiate(long groupId, long planId, int typeId, int day,
                                                   long dayId, String destination,
                                                   long date, String startCity) {
        // The destination fills both the plan's destination and its end city, so the arrival field
        // opens already showing the destination.
        Plan plan = new Plan();
        plan.setGroupId(groupId);
        plan.setPlanId(planId);
        plan.setTypeId(typeId);
        plan.setDay(day);
        plan.setDayId(dayId);
        plan.setDestination(destination);
        plan.setStartCity(startCity);
        plan.setEndCity(destination);
        return instantiate(plan, date);
    }

    /**
     * 构建待展示页面所用的 {@link SearchFlightFragment}。
     *
     * @param plan 交通计划
     * @param date 日期
     * @return SearchFlightFragment
     */
    public static SearchFlightFragment instantiate(Plan plan, long date) {
        // Both keys travel on unchanged to the flight list and flight-number screens, which
        // receive this bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_plan", plan);
        bundle.putLong("key_date", date);
        SearchFlightFragment fragment = new SearchFlightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.journey_flight);

        // Clears any city that an earlier screen left in the static field, so it is not applied
        // here.
        resetSDate();
        mPlan = (Plan) getArguments().getSerializable("key_plan");
        return inflater.inflate(R.layout.fragment_search_flight, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvStartCity = (TextView) view.findViewById(R.id.tv_dep_city);
        mTvEndCity = (TextView) view.findViewById(R.id.tv_arr_city);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mTvSearch = view.findViewById(R.id.tv_search_flight);
        mTvDate.setOnClickListener(mOnClickListener);
        mTvSearch.setOnClickListener(mOnClickListener);
        mTvStartCity.setText(mPlan.getStartCity());
        mTvEndCity.setText(mPlan.getEndCity());
        // key_date is stored as a long and formatted for display; the search later sends the
        // displayed text, not the long.
        mTvDate.setText(TimeUtils2.formatDate(getArguments().getLong("key_date")));

        view.findViewById(R.id.tv_search_flight_no).setOnClickListener(mOnClickListener);
        mTvStartCity.setOnClickListener(mOnClickListener);
        mTvEndCity.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views held in fields are matched by identity. The flight-number link is matched by
            // id because no field holds it.
            int id = v.getId();
            if (v == mTvDate) {
                //选择时间
                DatePickerHelper.showDatePicker(mTvDate);
            } else if (v == mTvSearch) {
                //查询航班
                String depCity = mTvStartCity.getText().toString().trim();
                String arrCity = mTvEndCity.getText().toString().trim();
                String date = mTvDate.getText().toString();
                // The cities are trimmed, so a field with only spaces counts as empty; the date is
                // checked as displayed.
                if (depCity.length() == 0 || arrCity.length() == 0 || date.length() == 0) {
                    ToastUtils.showToast(getActivity(), "请填写完整后再查找航班");
                } else {
                    hideInputMethod();
                    // Passes the original arguments plus the three strings, so the flight list
                    // still has the plan and the date.
                    launchFragment(SelectFlightFragment.instantiate(getArguments(),
                            depCity, arrCity, date));
                }
            } else if (v == mTvStartCity) {
                //选择起始城市
                mSearchType = TYPE_DEP_CITY;
                // Both city fields open the same search; only mSearchType tells onNewResume which
                // one to fill.
                launchFragment(WrapNewSearchCityFragment.instantiate(null, true));
            } else if (v == mTvEndCity) {
                //选择终点城市
                mSearchType = TYPE_ARR_CITY;
                launchFragment(WrapNewSearchCityFragment.instantiate(null, true));
            } else if (id == R.id.tv_search_flight_no) {
                //查询航班号
                launchFragment(SearchFlightNoFragment.instantiate(getArguments()));
            }
        }
    };

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Applies only when a city was placed in the static field and a field was marked. For
        // example, after the user taps arrival and picks a city, the arrival text changes and
        // departure stays as it was.
        if (!StringUtils.isEmpty(sSearchCity) && mSearchType > 0) {
            if (mSearchType == TYPE_DEP_CITY) {
                mTvStartCity.setText(sSearchCity);
            } else {
                mTvEndCity.setText(sSearchCity);
            }
        }
        // Cleared on every resume, so a picked city is applied once and not again on a later
        // resume.
        resetSDate();
    }

    private void resetSDate() {
        sSearchCity = null;
    }
}
