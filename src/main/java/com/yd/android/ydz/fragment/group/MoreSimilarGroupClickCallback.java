package com.yd.android.ydz.fragment.group;

import android.widget.TextView;

import com.yd.android.common.loading.PopupItem;

/**
 * Popup item callback bound to one fragment and one TextView. Each click forwards that same
 * TextView with the chosen item and its position.
 */
final class MoreSimilarGroupClickCallback implements PopupItem.OnItemClickListener {
    public static PopupItem.OnItemClickListener create(MoreSimilarGroupFragment fragment, TextView v) {
        return new MoreSimilarGroupClickCallback(fragment, v);
    }

    private static PopupItem.OnItemClickListener wrap(MoreSimilarGroupFragment fragment, TextView v) {
        return new MoreSimilarGroupClickCallback(fragment, v);
    }

    private final MoreSimilarGroupFragment fragment;

    private final TextView v;

    private MoreSimilarGroupClickCallback(MoreSimilarGroupFragment fragment, TextView v) {
        this.fragment = fragment;
        this.v = v;
    }

    @Override
    public void onItemClick(PopupItem item, int position) {
        this.fragment.onLeftMenuItemSelected(this.v, item, position);
    }
}
