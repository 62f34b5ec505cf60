/*
 * Guide step that shows a grid of four fixed labels the user can toggle, then launches
 * RecommendTalentFragment when the next action fires. onCreateContentView builds the grid and its
 * StringListAdapter. onViewCreated runs after it, attaches the item click handler and fills the
 * adapter through changeData. Toggled state lives in each cell's StringItemHolder, and
 * onNextAction launches the next step without reading it.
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

public class HobbyFragment extends HasNextFragment {

    private GridView mGridView;
    private StringListAdapter mAdapter;

    /**
     * Reused across changeData calls: it is created on the first call, and on later calls it is
     * cleared and refilled, so repeated calls never accumulate duplicate labels.
     */
    private ArrayList<String> mCityList;

    @Override
    protected void onNextAction() {
        launchFragment(new RecommendTalentFragment());
    }

    @Override
    protected int nextStepTextResId() {
        return R.string.action_enter;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContentView(inflater, container, savedInstanceState);
        setTitle(R.string.title_hobby);
        View view = inflater.inflate(R.layout.fragment_guide_most_want_to, container, false);
        mGridView = (GridView) view.findViewById(R.id.gridview);
        mAdapter = new StringListAdapter(inflater.getContext());
        mGridView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSlidingCloseMode(0);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on each grid cell carrying its StringItemHolder as its plain view tag. A
                // cell without one makes toggleFlag throw NullPointerException.
                StringListAdapter.StringItemHolder itemHolder = (StringListAdapter.StringItemHolder) view.getTag();
                itemHolder.toggleFlag();
            }
        });
        changeData();
    }

    private void changeData() {
        if (mCityList == null) {
            mCityList = new ArrayList<String>();
        } else {
            mCityList.clear();
        }
        mCityList.add("音乐");
        mCityList.add("体育");
        mCityList.add("美女");
        mCityList.add("帅哥");
        mAdapter.setItems(mCityList);
    }
}
