/*
 * Turns a popup item click into a call on MoreSimilarGroupFragment.onLeftMenuItemSelected, adding
 * the TextView captured at creation to the clicked item and its position. Each create call builds
 * a new callback, so separate text views can get separate callbacks on the same fragment.
 */
package com.yd.android.ydz.fragment.group;

import android.widget.TextView;

import com.yd.android.common.loading.PopupItem;

final class MoreSimilarGroupClickCallback implements PopupItem.OnItemClickListener {
    public static PopupItem.OnItemClickListener create(MoreSimilarGroupFragment fragment, TextView textLeft) {
        return new MoreSimilarGroupClickCallback(fragment, textLeft);
    }

    private static PopupItem.OnItemClickListener wrap(MoreSimilarGroupFragment fragment, TextView textLeft) {
        return new MoreSimilarGroupClickCallback(fragment, textLeft);
    }

    private final MoreSimilarGroupFragment fragment;

    /**
     * This is kept for the callback's lifetime, so the fragment receives this same TextView
     * whichever item is clicked.
     */
    private final TextView textLeft;

    private MoreSimilarGroupClickCallback(MoreSimilarGroupFragment fragment, TextView textLeft) {
        this.fragment = fragment;
        this.textLeft = textLeft;
    }

    @Override
    public void onItemClick(PopupItem item, int position) {
        this.fragment.onLeftMenuItemSelected(this.textLeft, item, position);
    }
}
