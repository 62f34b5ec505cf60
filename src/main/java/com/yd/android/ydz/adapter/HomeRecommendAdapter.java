/*
 * Renders the home recommendation list from RecommendRow entries, choosing a layout per row.
 * getItemViewType looks at whether the row carries a group and at its recommendation type,
 * createView inflates and tags the matching holder, and getView binds whichever holder the view
 * carries. Rows with a group of the two known home types use the group intro layout, and all
 * others use the picture-with-avatar layout.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.journey.GroupIntroAdapter;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;

public class HomeRecommendAdapter extends BaseListAdapter<RecommendRow> {

    private View.OnClickListener clickListener;

    public HomeRecommendAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id of their own, so the position stands in.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);

        if (view == null) {
            // Only new views are built here; a recycled view already carries a holder matching its
            // type, since the list reuses views by type.
            view = createView(type, viewGroup);

        }
        RecommendRow row = getItem(position);
        Object tag = view.getTag(R.id.tag_view_holder);
        // The holder type found on the view, not the row type, decides how to bind.
        if (tag instanceof GroupIntroAdapter.GroupIntroHolder) {
            GroupIntroAdapter.GroupIntroHolder holder = (GroupIntroAdapter.GroupIntroHolder) tag;
            holder.bind(row.groupInfo);
        } else if (tag instanceof RecommendItemHolder) {
            RecommendItemHolder holder = (RecommendItemHolder) tag;
            holder.bindRecommend(row);
        }

        return view;
    }

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_GROUP_INTRO = 2;
    private static final int TYPE_EXTRA = 3;


    private View createView(int type, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Both group types use the same intro layout and holder; they differ only as separate view
        // types.
        if (type == TYPE_GROUP || type == TYPE_GROUP_INTRO) {
            view = inflater.inflate(R.layout.group_intro_item, parent, false);
            view.setTag(R.id.tag_view_holder, new GroupIntroAdapter.GroupIntroHolder(view, clickListener));
        } else {
            view = inflater.inflate(R.layout.home_recommend_pic_with_avatar_text_text_item, parent, false);
            view.setTag(R.id.tag_view_holder, new RecommendItemHolder(view, clickListener));
        }
        return view;


    }

    @Override
    public int getItemViewType(int position) {
        RecommendRow recommendRow = getItem(position);
        // 仅团购信息行，才使用特殊的布局。
        if (recommendRow.groupInfo != null) {
            switch (recommendRow.recommendItem.getTypeId()) {
                case GlobalType.FIRST_PAGE_GROUP:
                    return TYPE_GROUP;
                case GlobalType.FIRST_PAGE_JOURNEY:
                    return TYPE_GROUP_INTRO;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the types 0 to 2 that getItemViewType can return.
        return 3;
    }
}
