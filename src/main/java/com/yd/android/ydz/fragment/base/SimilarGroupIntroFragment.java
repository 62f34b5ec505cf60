/*
 * Base for paged lists of groups of type T; subclasses supply the data. A tap on a row opens that
 * group's home screen by id, and one shared click listener goes to the adapter. onUserClick opens
 * the home screen of a user bound to a clicked view.
 */
package com.yd.android.ydz.fragment.base;

import android.content.Context;
import android.view.View;

import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.journey.GroupIntroSimilarAdapter;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.List;

/**
 * 同类团列表Fragment
 * 
 */
public abstract class SimilarGroupIntroFragment<T extends GroupInfo> extends PagingListFragment<T> {

    private static final String TAG = "SimilarGroupIntroFragment";

    /**
     * Built once per fragment at field init and handed to every adapter that onCreateAdapter
     * makes.
     */
    protected View.OnClickListener mBaseOnClickListener = SimilarGroupIntroClickListener.of(this);


    final void onUserClick(View view) {
        // The bound object sits under the tag_bind_data key, not the view's default tag.
        Object tag = view.getTag(R.id.tag_bind_data);
        User user = null;
        // A null tag or one that is not a User fails instanceof, so nothing is opened.
        if (tag instanceof User) {
            user = (User) tag;
            launchFragment(UserHomeFragment.instantiate(user));
        }
    }


    @Override
    protected String lastPageFooterText(int packageSize) {
        // The count goes into the footer text, e.g. a packageSize of 12 gives 共12个团.
        return String.format("共%d个团", packageSize);
    }


    @Override
    protected int listViewLayoutId() {
        return R.layout.group_intro_listview;
    }


    @Override
    protected void onListItemClick(int position, long id, GroupInfo dataItem, View view) {
        // Only the group id is handed on, not the list item object.
        launchFragment(GroupHomeV3Fragment.instantiate(dataItem.getId()));
    }


    @Override
    protected GroupIntroSimilarAdapter<T> onCreateAdapter(DragUpdateListView listView, Context context) {
        // With no divider and a transparent selector, the list draws nothing between or behind
        // rows.
        listView.setDivider(null);
        listView.setSelector(R.drawable.transparent);
        return new GroupIntroSimilarAdapter<T>(context, mBaseOnClickListener);
    }


    @Override
    protected List<T> onReloadCacheData() {
        // No cached items are supplied for a reload.
        return null;
    }

}
