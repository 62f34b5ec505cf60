/*
 * Base for paged lists of group or journey entries shown through GroupIntroAdapter. The adapter
 * gets a shared click listener that opens a user's home page from views tagged with a User.
 * Tapping a row opens either the journey home page or the group home page, depending on the entry.
 */
package com.yd.android.ydz.fragment.base;

import android.content.Context;
import android.view.View;

import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.journey.GroupIntroAdapter;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;

public abstract class GroupIntroFragment<T extends GroupInfo> extends PagingListFragment<T> {
    private static final String TAG = "GroupIntroFragment";

    /**
     * Built at construction, so it already exists when onCreateAdapter hands it to the adapter.
     */
    protected View.OnClickListener mBaseOnClickListener = this::onUserTagClick;


    final void onUserTagClick(View v) {
        // Views with no User under tag_bind_data, including null tags, are ignored.
        Object object = v.getTag(R.id.tag_bind_data);
        if (object instanceof User) {
            launchFragment(UserHomeFragment.instantiate((User) object));
        }
    }

    @Override protected int listViewLayoutId() {
        return R.layout.group_intro_listview;
    }

    @Override protected GroupIntroAdapter<T> onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setDivider(null);
        return new GroupIntroAdapter<>(context, mBaseOnClickListener);
    }

    @Override protected void onListItemClick(int position, long id, T info, View view) {
        // The entry's own geek-journey flag picks the target page; both pages receive only the
        // entry's id.
        if(info.isGeekJourney()) {
            launchFragment(JourneyHomeV3Fragment.instantiate(info.getId()));
        } else {
            launchFragment(GroupHomeV3Fragment.instantiate(info.getId()));
        }
    }
}
