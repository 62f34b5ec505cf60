/*
 * Static checks of how far a list or other view is scrolled, used to decide whether a parallax
 * header may come back down.
 */
package com.yd.android.common.widget.parallax;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll position checks for the content of a {@link ParallaxFrameLayout}.
 */
public final class ParallaxUtils {

    private ParallaxUtils() {
    }

    /**
     * @return whether the view can still scroll towards its top
     */
    public static boolean canScrollUp(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            // A list counts as scrollable upward when its first visible row isn't the adapter's
            // first, or when that row sits above the top padding. An empty list never counts.
            return list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0
                    || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        return view.canScrollVertically(-1) || view.getScrollY() > 0;
    }

    /**
     * @return whether the list shows its last row in full
     */
    public static boolean isAtEnd(AbsListView list) {
        int count = list.getChildCount();
        // An empty list counts as being at its end. Otherwise the adapter's last row must be
        // visible and its bottom must sit inside the bottom padding.
        return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
