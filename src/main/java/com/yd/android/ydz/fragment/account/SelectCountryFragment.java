/*
 * Shows a sectioned list of countries read from the countryCode.json asset, with a side bar for
 * jumping between sections. The tapped country is posted on the default EventBus, then the screen
 * closes. One flat list holds both the section headers, as Strings, and the countries, as
 * CategoryItems, and the adapter tells them apart by type. A parallel list gives the side bar the
 * section of every row.
 */
package com.yd.android.ydz.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.widget.AZSideBar;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.category.CategoryItem;
import com.yd.android.ydz.component.category.CategoryList;
import com.yd.android.ydz.component.category.CategoryMap;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家
 */
public class SelectCountryFragment extends SlidingClosableFragment {

    /**
     * Acts as the list's scroll listener and as the index that moves the list to a section.
     */
    private AZSideBar mSideBar;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_country, container, false);
        setTitle(R.string.select_country);

        ListView lvCountry = (ListView) view.findViewById(R.id.list);
        mSideBar = (AZSideBar) view.findViewById(R.id.azsidebar);

        // Row data with String headers mixed in among CategoryItem entries, index-aligned with
        // sections.
        final List<Object> countries = new ArrayList<>();
        final List<String> sections= new ArrayList<>();
        initCountryList(countries, sections);

        CountryAdapter adapter = new CountryAdapter(inflater.getContext(), countries);
        lvCountry.setAdapter(adapter);
        lvCountry.setOnScrollListener(mSideBar);
        mSideBar.setSectionList(sections);

        mSideBar.setOnMatchedPositionChangeListener(new AZSideBar.OnMatchedPositionChangeListener() {

            @Override
            public void onMatchedPositionChanged(int position, String currentIndex) {
                // Finds the header row of the touched section by string equality. The result is -1
                // when that section has no countries and 0 for the first header; both leave the
                // selection unchanged.
                int index = countries.indexOf(currentIndex);
                if (index > 0) {
                    lvCountry.setSelection(index);
                }
            }

        });

        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter disables header rows, so only country rows reach here and the cast
                // holds.
                CategoryItem item = (CategoryItem) countries.get(position);
                // PhoneRegisterFragment's onEvent(CategoryItem) receives this; the picker closes
                // right after.
                EventBus.getDefault().post(item);
                SelectCountryFragment.this.finish();
            }
        });
        return view;
    }

    /**
     * Fills both lists in section order: the fixed first key, then A to Z. Keys absent from the
     * map are skipped, so letters without countries get no header. If parsing yields null, both
     * lists stay empty and the screen shows no rows.
     */
    private void initCountryList(List<Object> countries, List<String> sections) {
        String name = "countryCode.json";
        String jsonStr = FileUtils.readAsset(getActivity(), name);
        CategoryMap categoryMap = JsonUtils.fromJson(jsonStr, CategoryMap.class);
        if (categoryMap == null) {
            return;
        }
        List<String> keys = new ArrayList<String>() {
            {
                add("热门");
                for (char i = 'A'; i <= 'Z'; i++) {
                    add("" + i);
                }
            }
        };
        for (String key : keys) {
            CategoryList sectionCountries = categoryMap.get(key);
            if (sectionCountries != null) {
                // Add section
                countries.add(key);
                sections.add(key);

                for (CategoryItem country : sectionCountries) {
                    // Copies each country, keeping only its code and name.
                    countries.add(new CategoryItem(country.getCode(), country.getName()));
                    sections.add(key);
                }
            }
        }
    }

    /**
     * Adapter over the mixed row list; it holds the list object the fragment built rather than a
     * copy.
     */
    private static class CountryAdapter extends BaseAdapter {
        private Context context;
        private List<Object> items;

        public CountryAdapter(Context context, List<Object> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Header rows can be neither clicked nor selected.
         */
        @Override
        public boolean isEnabled(int position) {
            return !isSection(position) && super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View resultView;
            // Each branch reuses convertView only for its own layout, which relies on
            // getItemViewType keeping headers and countries in separate recycle pools.
            if (isSection(position)) {
                resultView = convertView;
                if (resultView == null) {
                    resultView = LayoutInflater.from(context).inflate(R.layout.country_section,
                            parent, false);
                }

                TextView textView = (TextView) resultView.findViewById(R.id.tv_name);
                textView.setText(items.get(position).toString());
            } else {
                resultView = convertView;
                if (resultView == null) {
                    resultView = LayoutInflater.from(context).inflate(R.layout.country_item,
                            parent, false);
                }

                CategoryItem item = (CategoryItem) items.get(position);
                TextView tvCountryName = (TextView) resultView.findViewById(R.id.tv_country_name);
                tvCountryName.setText(item.getName());

                TextView tvCountryCode = (TextView) resultView.findViewById(R.id.tv_country_code);
                // The code is shown with a "+" prefix, the same form PhoneRegisterFragment stores
                // and compares.
                tvCountryCode.setText("+" + item.getCode());
            }
            return resultView;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value that getItemViewType returns, here 0 and 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isSection(position) ? 1 : 0;
        }

        /**
         * A row is a header exactly when its object is a String.
         */
        private boolean isSection(int position) {
            return (items.get(position) instanceof String);
        }
    }
}
