/*
 * Shows topic tag details in a list, with one ChooseLikeTopicItemView per row.
 */
package com.yd.android.ydz.fragment.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;

/**
 * 选择感兴趣话题的适配器
 */
public class ChooseLikeTopicAdapter extends DataListAdapter2<TrendTagDetail> {

    public ChooseLikeTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the position alone; for example, position 3 gives id 30. They are
        // therefore stable only while the order of the list stays unchanged.
        return position * 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound to the new item, and a new item view is built only when none
        // is passed in.
        if (convertView == null) {
            convertView = new ChooseLikeTopicItemView(parent.getContext());
        }
        ChooseLikeTopicItemView itemView = (ChooseLikeTopicItemView) convertView;
        itemView.bindDetail(getItem(position));
        return convertView;
    }

}
