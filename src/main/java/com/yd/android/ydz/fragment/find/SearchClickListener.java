package com.yd.android.ydz.fragment.find;

import android.view.View;

/**
 * Forwards every click on the views it is set on to the search fragment's onHotwordClick.
 */
final class SearchClickListener implements View.OnClickListener {
    private final JourneySearchFragment fragment;

    private SearchClickListener(JourneySearchFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(JourneySearchFragment fragment) {
        return new SearchClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onHotwordClick(v);
    }
}
