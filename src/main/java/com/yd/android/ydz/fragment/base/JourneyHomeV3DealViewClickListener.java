/*
 * Click listener that passes the clicked View to JourneyHomeV3Fragment.onDealViewClick and leaves
 * all click handling to the fragment.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

final class JourneyHomeV3DealViewClickListener implements View.OnClickListener {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3DealViewClickListener(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Each call returns a new listener bound to the given fragment.
     */
    public static View.OnClickListener lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3DealViewClickListener(journeyHomeV3Fragment);
    }

    private static View.OnClickListener create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3DealViewClickListener(journeyHomeV3Fragment);
    }

    @Override
    public void onClick(View view) {
        // The View argument is passed on as is, with no null check.
        this.fragment.onDealViewClick(view);
    }
}
