/*
 * Lets JourneySearchFragment handle header touches through a plain View.OnTouchListener. onTouch
 * returns the fragment's answer, so the fragment decides whether the touch is consumed.
 */
package com.yd.android.ydz.fragment.find;

import android.view.MotionEvent;
import android.view.View;

final class HeaderTouchListener implements View.OnTouchListener {
    private final JourneySearchFragment fragment;

    private HeaderTouchListener(JourneySearchFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(JourneySearchFragment fragment) {
        return new HeaderTouchListener(fragment);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.onHeaderTouch(v, event);
    }
}
