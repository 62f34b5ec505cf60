package com.yd.android.ydz.fragment.base;

import android.view.View;


/**
 * Sends every click to onTabClick. It keeps a reference to the fragment while the view holds
 * this listener.
 */
final class JourneyHomeV2ButtonClickListener implements View.OnClickListener {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2ButtonClickListener(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2ButtonClickListener(fragment);
    }

    private static View.OnClickListener newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2ButtonClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onTabClick(view);
    }
}
