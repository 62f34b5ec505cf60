/*
 * Routes touch events from a view to the group search fragment's onListTouch.
 */
package com.yd.android.ydz.fragment.search;

import android.view.MotionEvent;
import android.view.View;

final class GroupSearchResultTouchListener implements View.OnTouchListener {

    private final GroupSearchResultFragment fragment;

    private GroupSearchResultTouchListener(GroupSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(GroupSearchResultFragment fragment) {
        return new GroupSearchResultTouchListener(fragment);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The fragment's return value decides consumption: when it returns true, the event counts
        // as handled and the view's own touch handling is skipped.
        return fragment.onListTouch(v, event);
    }
}
