/*
 * Renders groups into the intro-card layout through SimpleLinearGridAdapter, optionally in compact
 * form. Each bindView call builds a new GroupIntroHolder on the given view, so no holder is cached
 * between calls.
 */
package com.yd.android.ydz.adapter.journey;

import android.view.View;

import com.yd.android.common.widget.SimpleLinearGridAdapter;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import java.util.List;

public class GroupIntroListAdapter extends SimpleLinearGridAdapter<GroupInfo> {

    private boolean compact;
    private View.OnClickListener clickListener;

    public GroupIntroListAdapter(List<GroupInfo> dataList, View.OnClickListener clickListener, boolean compact) {
        super(dataList, R.layout.group_intro_item);
        this.clickListener = clickListener;
        this.compact = compact;
    }

    @Override
    protected void bindView(View view, GroupInfo info) {
        GroupIntroAdapter.GroupIntroHolder holder = new GroupIntroAdapter.GroupIntroHolder(view, clickListener);
        // The compact changes are applied before the data is bound.
        if (compact) holder.hideOptionalViews();
        holder.bind(info);
    }
}
