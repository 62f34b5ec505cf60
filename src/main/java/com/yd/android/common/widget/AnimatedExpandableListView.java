/*
 * Adds no behaviour to ExpandableListView itself; AnimatedAdapter routes the list's child queries
 * to its actual methods. getChildrenCount and getChildView are final forwarders, so subclasses
 * implement getActualChildrenCount and getActualChildView and the list sees exactly those
 * children.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表，配合 {@link AnimatedAdapter}：适配器只需给出组内真实的子项。
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children of a group come from {@link #getActualChildrenCount(int)} and
     * {@link #getActualChildView(int, int, boolean, View, ViewGroup)}.
     */
    public abstract static class AnimatedAdapter extends BaseExpandableListAdapter {

        public abstract int getActualChildrenCount(int groupPosition);

        public abstract View getActualChildView(int groupPosition, int childPosition, boolean isLastChild,
                                                View convertView, ViewGroup parent);

        /**
         * Final, so no subclass can report a count that disagrees with getActualChildrenCount.
         */
        @Override
        public final int getChildrenCount(int groupPosition) {
            return getActualChildrenCount(groupPosition);
        }

        /**
         * Passes every argument unchanged, convertView included, so row recycling works as with a
         * plain adapter.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                       ViewGroup parent) {
            return getActualChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }
    }
}
