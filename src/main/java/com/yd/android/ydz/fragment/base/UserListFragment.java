/*
 * Base for paged lists of users; subclasses create the view holders through the factory interface.
 * Building the adapter reads the page action from the arguments and sets drag-to-update from
 * canDragUpdate. A tap on a row opens that user's home. updateUserListCommand caches the users of
 * successful results and passes every result on to the paging list.
 */
package com.yd.android.ydz.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;

import java.util.List;

/**
 * 用户列表的基类
 * 
 */
public abstract class UserListFragment extends PagingListFragment<User> implements
        UserListAdapter.UserViewHolderFactory {

    /*页面行为:查看用户资料*/
    public static final int ACTION_LOOK = 0;
    /*页面行为:邀请好友*/
    public static final int ACTION_INVITE_FRIEND = 1;

    /**
     * 页面行为的Key
     */
    public static final String KEY_ACTION = "key_user_list_page_action";

    /**
     * Stays 0, which equals ACTION_LOOK, unless the arguments hold KEY_ACTION; it is only read
     * from them in onCreateAdapter, so it is not set before the adapter exists.
     */
    protected int mAction;


    @Override
    protected void onListItemClick(int position, long id, User dataItem, View view) {
        EntryNavigator.launchUserHome(this, dataItem);
    }


    @Override
    protected List<User> onReloadCacheData() {
        // No cached users are supplied for a reload.
        return null;
    }


    @Override
    protected final DataListAdapter<User> onCreateAdapter(DragUpdateListView listView, Context context) {
        // Both checks are needed: with arguments but no KEY_ACTION, mAction keeps its current
        // value rather than taking getInt's default.
        if (getArguments() != null && getArguments().containsKey(KEY_ACTION)) {
            mAction = getArguments().getInt(KEY_ACTION);
        }
        // Drag-to-update is off unless a subclass overrides canDragUpdate to return true.
        listView.setEnableDragUpdate(canDragUpdate());
        // The fragment itself is passed as the UserViewHolderFactory, so each subclass decides how
        // rows are built.
        return new UserListAdapter(context, this);
    }


    protected boolean canDragUpdate() {
        return false;
    }


    public void updateUserListCommand(UserListResult result) {
        // Only successful results are cached, but updateDataList runs either way and receives the
        // result code of a failure too.
        if (result.isSuccess()) {
            ChatUserCache.cacheUsers(result.getInnerDataList());
        }
        updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
    }



    protected long getUserId() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Returns 0 when the arguments are null or have no "uid" entry, since getLong defaults
            // to 0.
            return bundle.getLong("uid");
        }
        return 0;
    }

}
