/*
 * Lists the entries of a comma-separated address string passed as the only argument, one city per
 * row. Tapping a row stores that city in the static JourneyDetailFragment.sChooseCityName and
 * closes the screen, so the caller reads the choice from that field after returning rather than
 * through a callback.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;

/**
 * 从逗号分隔的地址列表中选择城市
 */
public class SimpleChooseCityFragment extends ActionBarFragment {

    private ListView mListView;
    private CityListAdapter mAdapter;
    private static final String KEY_ADDRESS = "key_address";

    /**
     * A null addressList gives an empty list.
     */
    public static SimpleChooseCityFragment instantiate(String addressList) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_ADDRESS, addressList);
        SimpleChooseCityFragment fragment = new SimpleChooseCityFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.normal_listview, container, false);
        rootView.setBackgroundResource(R.color.normal_background);
        setTitle(R.string.choose_city);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        ((DragUpdateListView) mListView).setEnableDragUpdate(false);
        mAdapter = new CityListAdapter(inflater.getContext());
        mAdapter.setCities(getArguments().getString(KEY_ADDRESS));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the clicked list position into an adapter index by removing header
                // rows, so getCity receives a data position.
                int index = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mAdapter.getCount());
                JourneyDetailFragment.sChooseCityName = mAdapter.getCity(index);
                finish();
            }
        });
        return rootView;
    }

    public class CityListAdapter extends BaseAdapter {

        private final Context context;

        private String[] cities;

        public CityListAdapter(Context context) {
            this.context = context;
        }

        /**
         * String.split drops trailing empty strings but keeps inner ones and does not trim: "A,,B"
         * gives three rows with an empty middle one, and "A, B" gives " B". Passing null resets
         * the list to 0 rows.
         */
        public void setCities(String addressList) {
            cities = null;
            if (addressList != null) {
                cities = addressList.split(",");
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cities != null ? cities.length : 0;
        }

        public String getCity(int position) {
            // There is no bounds check; callers must pass an index below getCount().
            return cities[position];
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews built in code with 12dp padding and 18sp text; a recycled
            // convertView is assumed to be one of these TextViews.
            TextView textView = null;
            if (convertView == null) {
                textView = new TextView(context);
                int padding = DisplayUtils.dp2px(12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // getResources() here is the enclosing fragment's method, reachable because this
                // adapter is a non-static inner class.
                textView.setTextColor(getResources().getColor(R.color.gray_text));
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(getCity(position));
            return textView;
        }
    }
}
