/*
 * Wraps the view from ActionBarFragment.onCreateView in a SlidingCloseLayout and answers its
 * callbacks. A drag start shows the page below, a cancelled drag hides it again, and a completed
 * drag finishes this page.
 */
package com.yd.android.ydz.framework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page with an action bar that the user closes by dragging it aside; the page under it shows
 * while it is dragged. See setSlidingCloseMode for the drag that closes it.
 */
public abstract class SlidingClosableFragment extends ActionBarFragment implements SlidingCloseLayout.Callback {

    /**
     * Kept in a field, so a mode set before onCreateView still reaches the layout when it is made.
     */
    private int mSlidingCloseMode = 2;
    private SlidingCloseLayout mSlidingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSlidingLayout = new SlidingCloseLayout(inflater.getContext(), this);
        mSlidingLayout.setMode(mSlidingCloseMode);
        mSlidingLayout.addView(super.onCreateView(inflater, container, savedInstanceState));
        return mSlidingLayout;
    }

    /**
     * @param mode 0 the page can't be dragged away, 1 a drag to the left closes it, 2 (the default)
     *             a drag to the right closes it
     */
    public void setSlidingCloseMode(int mode) {
        mSlidingCloseMode = mode;
        // Before the view exists, only the field changes; onCreateView applies it later.
        if (mSlidingLayout != null) {
            mSlidingLayout.setMode(mode);
        }
    }

    @Override
    public void onSlideStart() {
        // Shows the page below so it is visible under the page as it is dragged aside.
        showPreviousFragment();
    }

    @Override
    public void onSlideCancel() {
        hidePreviousFragment();
    }

    @Override
    public void onSlideClose() {
        finish();
    }
}
