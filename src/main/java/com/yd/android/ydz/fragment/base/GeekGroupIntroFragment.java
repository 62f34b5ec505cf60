/*
 * An abstract paging list of group cards that subclasses fill in with a GroupCardAdapter and a
 * data source. A tap on a row opens the journey home screen for the tapped group's id.
 */
package com.yd.android.ydz.fragment.base;

import android.content.Context;
import android.view.View;

import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.journey.GroupCardAdapter;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

public abstract class GeekGroupIntroFragment<T extends GroupInfo> extends PagingListFragment<T> {
    private static final String TAG = "GeekGroupIntroFragment";

    @Override
    protected int listViewLayoutId() {
        return R.layout.group_intro_listview;
    }

    @Override
    protected abstract GroupCardAdapter<T> onCreateAdapter(DragUpdateListView listView, Context context);

    @Override
    protected void onListItemClick(int position, long id, T item, View view) {
        launchFragment(JourneyHomeV3Fragment.instantiate(item.getId()));
    }
}
