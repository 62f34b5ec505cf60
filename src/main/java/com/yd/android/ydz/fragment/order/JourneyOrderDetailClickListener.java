/*
 * Wraps JourneyOrderDetailFragment as a View.OnClickListener, built through create since the
 * constructor is private; the clicked view is passed through unchanged.
 */
package com.yd.android.ydz.fragment.order;

import android.view.View;

/**
 * Forwards every click to the fragment's onCancelOrderClicked and keeps the fragment referenced.
 */
final class JourneyOrderDetailClickListener implements View.OnClickListener {

    /**
     * Not null-checked, so a null fragment given to create fails with NullPointerException only
     * when a click arrives.
     */
    private final JourneyOrderDetailFragment fragment;

    private JourneyOrderDetailClickListener(JourneyOrderDetailFragment fragment){
        this.fragment = fragment;
    }

    public static View.OnClickListener create(JourneyOrderDetailFragment fragment) {
        return new JourneyOrderDetailClickListener(fragment);
    }

    private static View.OnClickListener newInstance(JourneyOrderDetailFragment fragment) {
        return new JourneyOrderDetailClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onCancelOrderClicked(v);
    }
}
