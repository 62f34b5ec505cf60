/*
 * A paging list of users laid out in a grid by GridUserAdapter, with this fragment as the
 * adapter's callback. List dividers and the selector are cleared. Drag-to-update stays off unless
 * canDragUpdate is overridden. Result handling caches the users for chat on success and then
 * forwards the data to the paging base. Subclasses supply the data loading.
 */
package com.yd.android.ydz.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.GridUserAdapter;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;

import java.util.List;

public abstract class GridUserListFragment extends PagingListFragment<User> implements GridUserAdapter.GridUserCallback {
    @Override
    protected final DataListAdapter<User> onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setDividerHeight(0);//清除listview的分隔线
        listView.setSelector(R.drawable.transparent);
        // Read once when the adapter is created, so an override of canDragUpdate must return its
        // final answer by then.
        listView.setEnableDragUpdate(canDragUpdate());
        return new GridUserAdapter(context, this);
    }

    @Override
    protected final void onListItemClick(int position, long id, User item, View view) {
        // Final and bound to a user-home jump; because needItemClickEvent returns false, whether
        // list row clicks reach this method depends on the base class.
        EntryNavigator.launchUserHome(this, item);
    }

    @Override
    public void onUserClicked(User user) {
    }

    @Override
    public GridUserAdapter.UserHolder onCreateGridSubUserViewHolder(View itemRootView) {
        return new GridUserAdapter.UserHolder(itemRootView, false);
    }

    @Override
    protected List<User> onReloadCacheData() {
        return null;
    }

    protected boolean canDragUpdate() {
        return false;
    }

    public void updateUserListCommand(UserListResult result) {
        // Only successful results fill the chat user cache, but updateDataList is called either
        // way so the paging base can show the error state.
        if(result.isSuccess()) {
            ChatUserCache.cacheUsers(result.getInnerDataList());
        }

        updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
    }

    @Override
    protected boolean needItemClickEvent() {
        return false;
    }

    protected long getUserId(){
        Bundle bundle = getArguments();
        // Gives 0 when there are no arguments, and Bundle.getLong also gives 0 when the uid key is
        // absent, so callers cannot tell a missing id from a zero id.
        return bundle != null ? bundle.getLong("uid") : 0L;
    }
}
