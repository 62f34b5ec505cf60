/*
 * Shows the discovery feed with a drop-down filter for either all people or only followed people.
 * Picking a filter stores the option's id as the fans type, updates the tab text, closes the menu,
 * resets the list and reloads. Every page request then passes that fans type.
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

public class FindBeautyFragment extends BaseFindFragment {

    private static final String[] headers = {"所有人"};
    private static final int TAB_TYPE = 1;
    /**
     * Option ids 1 and 2 become the fans type sent with the trend request.
     */
    private static final PopupItem[] options = {new PopupItem(1, 0, "所有人"), new PopupItem(2, 0, "只看关注的人")};

    /**
     * Starts at 1, which matches the first option, so the first load lists everyone.
     */
    private int mFansType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, which turned the drop-down off, so the menu is shown on this
        // feed.
        mNeedDropDownMenu = true;
    }

    @Override
    protected void onReloadData(int page) {
        DataFetcher.fetchRequestInto(this, TrendApi.listTrends(page, 1, mFansType, 0),
                FindBeautyResultCallback.of(this));
    }

    @Override
    protected List<String> dropDownMenuHeader() {
        return Arrays.asList(headers);
    }

    @Override
    protected List<View> dropDownMenuView() {
        List<View> viewList = new ArrayList<>();
        final ListView listView = FindListFactory.createListView(getActivity(), Arrays.asList(options));
        viewList.add(listView);
        listView.setOnItemClickListener(FindBeautyItemClickListener.of(this, listView));
        return viewList;
    }

    final void onDropDownItemClick(ListView listView, AdapterView<?> parent, View view, int position, long id) {
        ((DropDownAdapter) listView.getAdapter()).setSelectedPosition(position);
        // Position 0 uses the header text and other positions use their option's title; position
        // must index into options.
        mDropDownMenu.setTabText(position == 0 ? headers[0] : options[position].getTitle());
        mDropDownMenu.closeMenu();
        // the item id is the fans type used for the request
        mFansType = (int) id;
        // The list is reset before reloading so that pages loaded under the old filter are
        // discarded.
        getListView().resetList();
        reloadData();
    }

    @Override
    protected boolean needSexAge() {
        return false;
    }
}
