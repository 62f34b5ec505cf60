package com.yd.android.ydz.fragment.base;

import android.view.View;


/**
 * Sends every click to onJourneyItemClick. It keeps a reference to the fragment while the view holds this
 * listener.
 */
final class JourneyHomeV2ItemClickListener implements View.OnClickListener {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2ItemClickListener(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2ItemClickListener(fragment);
    }

    private static View.OnClickListener newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2ItemClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onJourneyItemClick(view);
    }
}
