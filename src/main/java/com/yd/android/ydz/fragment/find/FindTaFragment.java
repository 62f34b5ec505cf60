/*
 * Lists trends for the "TA" tab with a single drop-down that filters by sex. Each reload asks
 * TrendApi.listTrends for the requested page with tab type 2 and the current mSexType. Choosing a
 * drop-down row stores that row's id as mSexType, updates the tab label, resets the list and
 * reloads it from the start.
 */
package com.yd.android.ydz.fragment.find;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.ydz.adapter.find.DropDownAdapter;
import com.yd.android.ydz.adapter.find.FindListFactory;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindTaFragment extends BaseFindFragment {

    /**
     * One header means the drop-down menu has exactly one tab, whose default label matches option
     * 0.
     */
    private static final String[] headers = {"所有人"};
    /**
     * Row ids 0, 1 and 2 (all, males only, females only) reach onTagItemClick as the clicked row's
     * id and become mSexType.
     */
    private static final PopupItem[] options = {
            new PopupItem(0, 0, "所有人"),
            new PopupItem(1, 0, "只看男生"),
            new PopupItem(2, 0, "只看女生")
    };
    private static final int TAB_TYPE = 2;
    
    private int mSexType = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the flag is already in place before the base class builds the view.
        mNeedDropDownMenu = true;
    }

    @Override
    protected void onReloadData(int page) {
        // Every page uses the same tab type and sex filter, so changing mSexType only affects
        // requests made after the list has been reset.
        DataFetcher.fetchInto(this, TrendApi.listTrends(page, TAB_TYPE, 0, mSexType),
                FindTaResultCallback.newInstance(this));
    }

    @Override
    protected List<String> dropDownMenuHeader() {
        return Arrays.asList(headers);
    }

    @Override
    protected List<View> dropDownMenuView() {
        final List<View> listViews = new ArrayList<>();
        final ListView listView = FindListFactory
                .createListView(getActivity(), Arrays.asList(options));
        listViews.add(listView);
        listView.setOnItemClickListener((parent, view, position, id) ->
                onTagItemClick(listView, parent, view, position, id));
        return listViews;
    }

    final void onTagItemClick(ListView lv, AdapterView<?> parent, View view, int position, long
            id) {

        ((DropDownAdapter) lv.getAdapter()).setSelectedPosition(position);
        // Position 0 shows the header text; any other position shows that option's title, for
        // example position 2 shows "只看女生".
        mDropDownMenu.setTabText(position == 0 ? headers[0] : options[position].getTitle());
        mDropDownMenu.closeMenu();

        mSexType = (int) id;
        // The old rows are cleared before reloadData so results for the previous filter are not
        // mixed with the new ones.
        getListView().resetList();

        reloadData();
    }
    
}
