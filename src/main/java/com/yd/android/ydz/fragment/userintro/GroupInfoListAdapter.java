/*
 * Shows GroupInfo rows through GroupIntroAdapter, building each row holder with its optional views
 * hidden and, when enabled, with extra horizontal padding. It also offers two ways to style the
 * ListView that hosts it.
 */
package com.yd.android.ydz.fragment.userintro;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.adapter.journey.GroupIntroAdapter;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

public class GroupInfoListAdapter extends GroupIntroAdapter<GroupInfo>
{
    /**
     * Read only when a holder is created, so changing it affects rows built afterwards and not
     * holders that already exist.
     */
    private boolean paddingEnabled;

    public GroupInfoListAdapter(Context context, View.OnClickListener listener)
    {
        super(context, listener);
    }

    @Override
    protected GroupIntroHolder createHolder(View itemView, View.OnClickListener listener)
    {
        GroupIntroHolder holder = new GroupIntroHolder<GroupInfo>(itemView, listener);
        holder.hideOptionalViews();
        if (paddingEnabled)
        {
            holder.setHorizontalPadding(DisplayUtils.dipToPx(6));
        }
        return holder;
    }

    public boolean isPaddingEnabled()
    {
        return paddingEnabled;
    }

    public void setPaddingEnabled(boolean paddingEnabled)
    {
        this.paddingEnabled = paddingEnabled;
    }

    public void applyListStyle(ListView listView)
    {
        // Adds 8dp side padding, then swaps the divider for a 6dp empty gap; applyCompactStyle
        // does the same without the padding.
        listView.setPadding(DisplayUtils.dipToPx(8), 0, DisplayUtils.dipToPx(8), 0);
        listView.setDivider(null);
        // Must come after setDivider, because ListView resets the divider height when the divider
        // drawable changes.
        listView.setDividerHeight(DisplayUtils.dipToPx(6));
    }

    public void applyCompactStyle(ListView listView)
    {
        listView.setDivider(null);
        listView.setDividerHeight(DisplayUtils.dipToPx(6));
    }
}
