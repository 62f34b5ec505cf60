/*
 * Collects the departure city, arrival city and date for a flight plan, then opens the flight list
 * or a flight-number search and passes the arguments along. Chosen cities come back through the
 * public static sSearchCity. Tapping a city field stores which field it was in mSearchType and
 * opens the city search. On resume the value is copied into that field and sSearchCity is cleared.
 * This class only ever sets sSearchCity to null, so any value seen on resume was written from
 * outside it.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.fragment.site.WrapNewSearchCityFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;

public class SearchFlightFragment extends ActionBarFragment implements Refreshable {
    /**
     * These are the values of mSearchType. Its initial 0 means no city field has been picked yet.
     */
    private static final int TYPE_DEP_CITY = 1;
    private static final int TYPE_ARR_CITY = 2;

    private TextView mTvStartCity;
    private TextView mTvEndCity;
    private TextView mTvDate;
    private View mTvSearch;
    private Plan mPlan;
    private int mSearchType;
    public static String sSearchCity;

    /**
     * Builds a new Plan whose end city is the destination, then hands it to the Plan overload.
     */
    public static SearchFlightFragment instantiate(long groupId, long planId, int typeId, int day, long dayId, String destination, long date, String startCity) {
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

    public static SearchFlightFragment instantiate(Plan plan, long date) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_plan", plan);
        bundle.putLong("key_date", date);
        SearchFlightFragment fragment = new SearchFlightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.journey_flight);
        // Clearing here drops any city left from an earlier screen, so it is not applied on the
        // first resume.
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
        long currentDate = getArguments().getLong("key_date");
        // A missing or non-positive date falls back to now: 0 becomes System.currentTimeMillis().
        if (currentDate <= 0) {
            currentDate = System.currentTimeMillis();
        }
        mTvDate.setText(TimeUtils2.formatDay(currentDate));
        view.findViewById(R.id.tv_search_flight_no).setOnClickListener(mOnClickListener);
        mTvStartCity.setOnClickListener(mOnClickListener);
        mTvEndCity.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // A city is applied only when it is non-empty and a field has been picked. mSearchType is
        // not reset, so a later city goes to the same field.
        if (!StringUtils.isEmpty(sSearchCity) && (mSearchType > 0)) {
            if (mSearchType == TYPE_DEP_CITY) {
                mTvStartCity.setText(sSearchCity);
            } else {
                mTvEndCity.setText(sSearchCity);
            }
        }
        // Clearing after use stops the same city from being applied again on the next resume.
        resetSDate();
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Views are compared by reference. Only the flight-number button, which has no field,
            // is matched by id.
            if (v == mTvDate) {
                DatePickerHelper.showDatePicker(mTvDate);
            } else if (v == mTvSearch) {
                String startCity = mTvStartCity.getText().toString().trim();
                String arrCity = mTvEndCity.getText().toString().trim();
                String date = mTvDate.getText().toString();
                // Both cities are trimmed before this check but the date is not. All three must be
                // non-empty.
                if (startCity.length() == 0 || arrCity.length() == 0 || date.length() == 0) {
                    ToastUtils.showText(getActivity(), "请填写完整后再查找航班");
                } else {
                    hideInputMethod();
                    // The whole argument bundle, including the plan and the date, is passed on
                    // together with the entered values.
                    launchFragment(SelectFlightFragment.instantiate(getArguments(), startCity, arrCity, date));
                }
            } else if (v == mTvStartCity) {
                // Stores which field the returned city belongs to before leaving this screen.
                mSearchType = TYPE_DEP_CITY;
                launchFragment(WrapNewSearchCityFragment.instantiate(null, true));
            } else if (v == mTvEndCity) {
                mSearchType = TYPE_ARR_CITY;
                launchFragment(WrapNewSearchCityFragment.instantiate(null, true));
            } else if (id == R.id.tv_search_flight_no) {
                launchFragment(SearchFlightNoFragment.instantiate(getArguments()));
            }
        }
    };

    /**
     * Sets sSearchCity to null. It runs when the view is created and at the end of each resume.
     */
    private void resetSDate() {
        sSearchCity = null;
    }

}
