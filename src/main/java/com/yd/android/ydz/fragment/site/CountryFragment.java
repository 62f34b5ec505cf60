/*
 * Shows continents as expanded groups with their countries as rows; tapping a country asks the
 * CountryCityFragment two levels up to open that country's cities. The continent list is cached in
 * a static field, so only the first instance posts QUERY_COUNTRY; later instances fill the list
 * from the cache in onLoadFinished. The reply arrives through updateQueryCountry, which the event
 * bus finds by reflection, and either fills the cache or switches the state view to failed. Retry
 * posts the same request again.
 */
package com.yd.android.ydz.fragment.site;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.widget.AnimatedExpandableListView;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.Continent;
import com.yd.android.ydz.framework.cloudapi.data.Country;
import com.yd.android.ydz.framework.cloudapi.result.CountryListResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountryFragment extends BaseFragment {

    private static final String TAG = "CountryFragment";

    /**
     * Static cache shared by all instances and kept after they are destroyed; null means no
     * successful reply has arrived yet.
     */
    private static ArrayList<Continent> sContinentList;

    // view
    private StateView mStateView;
    private ExpandableListView mListView;
    private CountryExpandableAdapter mAdapter;

    // ---------------------------------------------------------------------------------------------
    // base class
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated state view is the root; the list lives inside it and is found by id in
        // onViewCreated.
        mStateView = (StateView) inflater.inflate(R.layout.normal_expandable_stateview, container, false);
        return mStateView;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetry() {
                // Retry shows loading and posts the same request as the first load; the reply
                // again lands in updateQueryCountry.
                mStateView.setState(StateView.ViewState.LOADING);
                EventBus2.getInstance().post(
                        new CommandRequest(RequestType.QUERY_COUNTRY, false, 1));
            }
        });

        mListView = (ExpandableListView) root.findViewById(R.id.listview);
        mAdapter = new CountryExpandableAdapter();
        mListView.setAdapter(mAdapter);
        // With a cached list the loading state is skipped, since onLoadFinished fills the list
        // straight away.
        if (sContinentList == null) {
            mStateView.setState(StateView.ViewState.LOADING);
        }

        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Logger.debug(TAG, "lookExpandListView onGroupClick");
                // Returning true consumes the group click, so a continent can't be collapsed once
                // flushData has expanded it.
                return true;
            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // This cast assumes the fragment is the overseas page of InnerCountryCityFragment,
                // whose parent is CountryCityFragment.
                Country country = mAdapter.getCountry(groupPosition, childPosition);
                ((CountryCityFragment) getParentFragment().getParentFragment()).gotoCountry(country);
                return true;
            }
        });
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Only the first load with an empty cache goes to the network.
        if (sContinentList == null) {
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.QUERY_COUNTRY, false, 1));
        } else {
            flushData();
        }
    }

    private void flushData() {
        mStateView.setState(StateView.ViewState.SUCCESS);
        mAdapter.setContinents(sContinentList);
        // Every group is expanded, from the last index down to 0; with no continents the loop does
        // not run.
        for (int k = mAdapter.getGroupCount() - 1; k >= 0; k--) {
            mListView.expandGroup(k);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // EventBus methods
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);

        // The method name and parameter type must match updateQueryCountry exactly, since dispatch
        // is by reflection.
        map.put(RequestType.UPDATE_QUERY_COUNTRY,
                ReflectUtils.findMethod(getClass(), "updateQueryCountry", CountryListResult.class));
    }

    public void updateQueryCountry(CountryListResult result) {
        if (result.isSuccess()) {
            // A successful reply replaces the shared cache for all later instances; a failed one
            // leaves any earlier cache as it was.
            sContinentList = result.getInnerDataList();
            flushData();
        } else {
            mStateView.setState(StateView.ViewState.FAILED);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // inner class
    private static class CountryExpandableAdapter extends AnimatedExpandableListView.AnimatedAdapter {

        /**
         * Not copied: the adapter holds the same list object as the static cache.
         */
        private List<Continent> continents;

        private void setContinents(List<Continent> continents) {
            this.continents = continents;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            // With no data set yet the list is empty rather than failing.
            return continents != null ? continents.size() : 0;
        }

        public Continent getContinent(int position) {
            return continents.get(position);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getContinent(groupPosition);
        }

        public Country getCountry(int group, int child) {
            Continent continent = getContinent(group);
            // A missing continent or a continent without a country list gives null instead of
            // throwing.
            ArrayList<Country> items = continent != null ? continent.getCountryList() : null;

            return items != null ? items.get(child) : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getCountry(groupPosition, childPosition);
        }

        @Override
        public int getActualChildrenCount(int groupPosition) {
            // The child count falls back to 0 by the same null checks used in getCountry.
            Continent continent = getContinent(groupPosition);
            ArrayList<Country> items = continent != null ? continent.getCountryList() : null;
            return items != null ? items.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return getContinent(groupPosition).getId();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getCountry(groupPosition, childPosition).getId();
        }

        /**
         * Stable ids come from the continent and country ids returned by the server.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView textView;
            // A group header is built in code once and then reused; only its text changes on later
            // binds.
            if (convertView == null) {
                Resources resources = parent.getResources();
                textView = new TextView(parent.getContext());
                // In sp, so 12sp scales with the user's font setting.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                textView.setTextColor(resources.getColor(R.color.light_gray_text));
                textView.setBackgroundColor(resources.getColor(R.color.normal_background));
                textView.setPadding(DisplayUtils.dipToPx(16), DisplayUtils.dipToPx(4), 0, DisplayUtils.dipToPx(4));
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            Continent item = getContinent(groupPosition);
            textView.setText(item.getCnName());
            return convertView;
        }

        @Override
        public View getActualChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                       ViewGroup parent) {
            TextView textView;
            // Country rows are built the same way, with a right arrow showing that tapping opens
            // the country's cities.
            if (convertView == null) {
                Resources resources = parent.getResources();
                textView = new TextView(parent.getContext());
                textView.setTextColor(resources.getColor(R.color.gray_text));
                textView.setBackgroundColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                textView.setPadding(DisplayUtils.dipToPx(16), DisplayUtils.dipToPx(6), DisplayUtils.dipToPx(6), DisplayUtils.dipToPx(8));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.img_arrow_right, 0);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            Country item = getCountry(groupPosition, childPosition);
            textView.setText(item.getCnName());
            return convertView;
        }
    }

}
