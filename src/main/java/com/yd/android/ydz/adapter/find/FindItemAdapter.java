/*
 * Adapts a list of FindInfo items to SimpleLinearGridAdapter by reusing
 * FindListAdapter.FindItemHolder for each cell, always in compact mode and with one shared click
 * listener.
 */
package com.yd.android.ydz.adapter.find;

import android.view.View;

import com.yd.android.common.widget.SimpleLinearGridAdapter;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;

import java.util.List;

public class FindItemAdapter extends SimpleLinearGridAdapter<FindInfo> {
    private View.OnClickListener clickListener;
    public FindItemAdapter(List<FindInfo> data, View.OnClickListener l) {
        super(data, R.layout.find_list_whole_item);
        this.clickListener = l;
    }

    @Override
    protected void bindView(View convertView, FindInfo item) {
        FindListAdapter.FindItemHolder holder =
                (FindListAdapter.FindItemHolder) convertView.getTag(R.id.tag_view_holder);
        // The holder is created on a cell view's first bind and kept in its tag, so later binds
        // skip the view lookups.
        if (holder == null) {
            holder = new FindListAdapter.FindItemHolder(convertView, clickListener,true);
            convertView.setTag(R.id.tag_view_holder, holder);
        }
        holder.bind(item);
    }
}
