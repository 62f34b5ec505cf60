/*
 * View.OnClickListener that passes each click and its View to
 * JourneyHomeV3Fragment.onSimilarJourneyClick.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

final class JourneyHomeV3SecondaryClickListener implements View.OnClickListener {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3SecondaryClickListener(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Returns a new listener per call, and its only state is the fragment.
     */
    public static View.OnClickListener lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3SecondaryClickListener(journeyHomeV3Fragment);
    }

    private static View.OnClickListener create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3SecondaryClickListener(journeyHomeV3Fragment);
    }

    @Override
    public void onClick(View view) {
        // The View is passed on as received, and the fragment handles the click.
        this.fragment.onSimilarJourneyClick(view);
    }
}
