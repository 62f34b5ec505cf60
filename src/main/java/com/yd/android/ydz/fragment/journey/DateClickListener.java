package com.yd.android.ydz.fragment.journey;

import android.view.View;

/**
 * Sends every click to onViewClick. One instance can serve several views, which onViewClick tells
 * apart by the view passed in.
 */
final class DateClickListener implements View.OnClickListener {
    private final EditGeekJourneyDateFragment fragment;

    private DateClickListener(EditGeekJourneyDateFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(EditGeekJourneyDateFragment fragment) {
        return new DateClickListener(fragment);
    }

    private static View.OnClickListener newInstance(EditGeekJourneyDateFragment fragment) {
        return new DateClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onViewClick(view);
    }
}
