/*
 * Shows a one-column list of city names split from an address string passed as "key_address". A
 * tap converts the row position to an adapter index, reads that city, and closes the screen. The
 * adapter's rows are plain TextViews built in code, not inflated from a layout.
 */
package com.yd.android.ydz.fragment.journey;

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
 * 选择城市的界面，城市列表由传入的地址按逗号拆分
 */
public class SimpleChooseCityFragment extends ActionBarFragment {

    private ListView mListView;
    private CityListAdapter mAdapter;

    /**
     * The address is stored as given. Splitting into cities happens when the view is created.
     */
    public static SimpleChooseCityFragment instantiate(String address) {
        Bundle args = new Bundle();
        args.putString("key_address", address);
        SimpleChooseCityFragment frg = new SimpleChooseCityFragment();
        frg.setArguments(args);
        return frg;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.normal_listview, container, false);
        view.setBackgroundResource(R.color.normal_background);
        setTitle(R.string.choose_city);
        mListView = (ListView) view.findViewById(R.id.listview);
        ((DragUpdateListView) mListView).setEnableDragUpdate(false);
        mAdapter = new CityListAdapter(inflater.getContext());
        mAdapter.setCities(getArguments().getString("key_address"));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = mListView.getHeaderViewsCount();
                // Allows for header views, so the clicked row maps to the right index in cities.
                int dataPosition = ListViewUtils.toDataPosition(headerCount, position, mAdapter.getCount());
                mAdapter.getCity(dataPosition);
                finish();
            }
        });
        return view;
    }

    /**
     * An inner class, not a static one, so getView can reach the fragment's getResources.
     */
    public class CityListAdapter extends BaseAdapter {
        private final Context context;

        /**
         * Null means no cities, which getCount turns into zero rows.
         */
        private String[] cities;

        public CityListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Calls notifyDataSetChanged even when only cleared, so a null input empties an already
         * shown list. Java's split drops trailing empty strings: "A,B," gives 2 rows, ",A" gives
         * an empty first row, and "" gives one empty row.
         */
        public void setCities(String cities) {
            this.cities = null;
            if (cities != null) {
                this.cities = cities.split(",");
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cities != null ? cities.length : 0;
        }

        public String getCity(int position) {
            return cities[position];
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are just positions; there is no stable ID per city.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // A new TextView gets 12dp padding, 18sp text and the gray color once. Recycled views
            // already have that styling, so only their text is set.
            if (convertView == null) {
                tv = new TextView(context);
                convertView = tv;
                int padding = DisplayUtils.dipToPx(12);
                tv.setPadding(padding, padding, padding, padding);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv.setTextColor(getResources().getColor(R.color.gray_text));
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(getCity(position));
            return convertView;
        }
    }
}
