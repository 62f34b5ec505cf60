/*
 * Forwards clicks to the online search fragment's onHotwordClicked, passing the clicked view
 * through unchanged.
 */
package com.yd.android.ydz.fragment.search;

import android.view.View;

final class OnlineSearchClickListener implements View.OnClickListener {

    private final OnlineSearchFragment fragment;

    private OnlineSearchClickListener(OnlineSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(OnlineSearchFragment fragment) {
        return new OnlineSearchClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onHotwordClicked(v);
    }
}
