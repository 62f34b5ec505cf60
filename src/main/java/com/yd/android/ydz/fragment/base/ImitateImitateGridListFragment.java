/*
 * Base for paged user lists drawn as a grid by UserGridAdapter. Row clicks are switched off; the
 * adapter instead reports single users through onGridItemClicked, which opens that user's home
 * page.
 */
package com.yd.android.ydz.fragment.base;

import android.content.Context;
import android.view.View;

import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.UserGridAdapter;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.List;

public abstract class ImitateImitateGridListFragment extends PagingListFragment<User> implements UserGridAdapter.OnGridItemClickListener<User> {

    @Override
    protected final DataListAdapter<User> onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setDividerHeight(0);
        listView.setSelector(R.drawable.transparent);
        // canDragUpdate is read only here, when the adapter is made; subclasses override it to
        // turn on drag-to-refresh.
        listView.setEnableDragUpdate(canDragUpdate());
        UserGridAdapter<User> adapter = new UserGridAdapter<User>(context, this);
        return adapter;
    }

    protected boolean canDragUpdate() {
        return false;
    }

    @Override
    public void configRowView(View rowView) {

    }

    @Override
    final protected void onListItemClick(int position, long id, User data, View view) {
    }

    @Override
    public void onGridItemClicked(User user) {
        EntryNavigator.launchUserHome(this, user);
    }

    /**
     * Together with the empty final onListItemClick, this keeps row taps from being handled, so
     * taps arrive per grid cell instead.
     */
    @Override
    final protected boolean needItemClickEvent() {
        return false;
    }

    @Override
    protected List<User> onReloadCacheData() {
        return null;
    }
}
