/*
 * Shows a guide step with a grid of four fixed travel-type labels, then moves on to HobbyFragment.
 * onCreateContentView creates the grid and its adapter. onViewCreated runs after it, attaches a
 * click listener that toggles a flag on each tapped item's holder, and fills the adapter with the
 * labels.
 */
package com.yd.android.ydz.fragment.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.guidewant.StringListAdapter;
import com.yd.android.ydz.fragment.base.HasNextFragment;

import java.util.ArrayList;

/**
 * 旅途类型
 */
public class TypeOfTravelFragment extends HasNextFragment {
    /**
     * Holds the travel-type labels shown in the grid, despite its name.
     */
    private ArrayList<String> mCityList;
    private StringListAdapter mAdapter;

    private GridView mGridView;

    @Override
    protected void onNextAction() {
        launchFragment(new HobbyFragment());
    }

    @Override
    protected View onCreateContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContentView(inflater, container, savedInstanceState);
        setTitle(R.string.title_types_of_travel);
        View v = inflater.inflate(R.layout.fragment_guide_most_want_to, container, false);

        mGridView = (GridView) v.findViewById(R.id.gridview);
        mAdapter = new StringListAdapter(inflater.getContext());
        mGridView.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSlidingCloseMode(0);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on StringListAdapter having stored a StringItemHolder as each
                // item view's tag. A tap only toggles that holder's flag; nothing is passed to the
                // next step here.
                StringListAdapter.StringItemHolder holder = (StringListAdapter.StringItemHolder) view.getTag();
                holder.toggleFlag();
            }
        });
        changeData();
    }

    /**
     * The list is reused and cleared first, so a recreated view shows the four labels once rather
     * than appending them again.
     */
    private void changeData() {
        if (mCityList == null) {
            mCityList = new ArrayList<>();
        } else {
            mCityList.clear();
        }
        mCityList.add("徒步");
        mCityList.add("摄影");
        mCityList.add("历史");
        mCityList.add("美食");
        mAdapter.setItems(mCityList);
    }
}
