/*
 * Forwards every click on the view it is attached to JourneyHomeV1Fragment.onDealViewClick,
 * passing the clicked view unchanged.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;


final class JourneyHomeV1DealClickListener implements View.OnClickListener {
    /**
     * Set once at construction and reachable while the view keeps this listener.
     */
    private final JourneyHomeV1Fragment fragment;

    private JourneyHomeV1DealClickListener(JourneyHomeV1Fragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(JourneyHomeV1Fragment fragment) {
        return new JourneyHomeV1DealClickListener(fragment);
    }

    private static View.OnClickListener newInstance(JourneyHomeV1Fragment fragment) {
        return new JourneyHomeV1DealClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is handed over as is, so the fragment can tell which view fired.
        this.fragment.onDealViewClick(view);
    }
}
