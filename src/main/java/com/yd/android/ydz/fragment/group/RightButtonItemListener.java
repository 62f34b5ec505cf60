/*
 * Routes a popup item click to MoreSimilarGroupFragment.onRightMenuItemSelected together with the
 * TextView captured at creation. The fragment and view match those given to
 * RightButtonDismissListener in the same file group.
 */
package com.yd.android.ydz.fragment.group;

import android.widget.TextView;

import com.yd.android.common.loading.PopupItem;

final class RightButtonItemListener implements PopupItem.OnItemClickListener {
    private final MoreSimilarGroupFragment fragment;
    /**
     * Carried so the selection handler knows which view the popup was opened for.
     */
    private final TextView textView;

    private RightButtonItemListener(MoreSimilarGroupFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    public static PopupItem.OnItemClickListener create(MoreSimilarGroupFragment fragment, TextView textView) {
        return  new RightButtonItemListener(fragment, textView);
    }

    private static PopupItem.OnItemClickListener newInstance(MoreSimilarGroupFragment fragment, TextView textView) {
        return  new RightButtonItemListener(fragment, textView);
    }

    @Override
    public void onItemClick(PopupItem item, int position) {
        // The item and position are passed exactly as the popup delivers them. No bounds check on
        // position happens here.
        this.fragment.onRightMenuItemSelected(this.textView, item, position);
    }
}
