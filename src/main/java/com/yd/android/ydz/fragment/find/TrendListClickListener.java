package com.yd.android.ydz.fragment.find;

import android.view.View;

/**
 * Forwards clicks to HomeTrendListFragment.onTrendViewClick. It holds the fragment for as long as a
 * view keeps this listener.
 */
final class TrendListClickListener implements View.OnClickListener {

    private final HomeTrendListFragment fragment;

    private TrendListClickListener(HomeTrendListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(HomeTrendListFragment fragment) {
        return new TrendListClickListener(fragment);
    }

    private static View.OnClickListener create(HomeTrendListFragment fragment) {
        return new TrendListClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onTrendViewClick(v);
    }
}
