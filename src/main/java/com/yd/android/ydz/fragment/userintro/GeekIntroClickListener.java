/*
 * Routes clicks on a view to onCommentClick on the given fragment and passes the clicked view
 * along.
 */
package com.yd.android.ydz.fragment.userintro;

import android.view.View;

/**
 * Forwards clicks to the given {@link GeekUserIntroFragment}.
 */
final class GeekIntroClickListener implements View.OnClickListener {
    private final GeekUserIntroFragment fragment;

    private GeekIntroClickListener(GeekUserIntroFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new listener bound to the fragment passed in.
     */
    public static View.OnClickListener create(GeekUserIntroFragment fragment) {
        return new GeekIntroClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onCommentClick(v);
    }
}
