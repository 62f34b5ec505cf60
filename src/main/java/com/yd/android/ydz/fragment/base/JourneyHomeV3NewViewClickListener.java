/*
 * View.OnClickListener that sends each click, with its View, to
 * JourneyHomeV3Fragment.onHeaderItemClick.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

final class JourneyHomeV3NewViewClickListener implements View.OnClickListener {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3NewViewClickListener(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * A new listener is created per call, bound to the given fragment.
     */
    public static View.OnClickListener lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3NewViewClickListener(journeyHomeV3Fragment);
    }

    private static View.OnClickListener create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3NewViewClickListener(journeyHomeV3Fragment);
    }

    @Override
    public void onClick(View view) {
        // No filtering happens here, so every click reaches the fragment.
        this.fragment.onHeaderItemClick(view);
    }
}
