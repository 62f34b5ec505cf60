/*
 * Forwards clicks to a GeekTweetCoverFragment. create wraps the fragment, and each onClick passes
 * the clicked view unchanged to onCoverClicked, so the fragment can tell which view fired.
 */
package com.yd.android.ydz.fragment.user;

import android.view.View;

/* synthetic */ final class GeekTweetCoverClickListener implements View.OnClickListener {

    private final GeekTweetCoverFragment fragment;

    private GeekTweetCoverClickListener(GeekTweetCoverFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(GeekTweetCoverFragment fragment) {
        return new GeekTweetCoverClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onCoverClicked(v);
    }
}
