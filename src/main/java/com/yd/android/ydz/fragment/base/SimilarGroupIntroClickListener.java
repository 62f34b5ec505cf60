package com.yd.android.ydz.fragment.base;

import android.view.View;

final class SimilarGroupIntroClickListener implements View.OnClickListener {

    private final SimilarGroupIntroFragment fragment;

    private SimilarGroupIntroClickListener(SimilarGroupIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(SimilarGroupIntroFragment fragment) {
        return new SimilarGroupIntroClickListener(fragment);
    }

    /**
     * Hands the clicked view itself to onUserClick, so one instance can serve several views.
     */
    @Override
    public void onClick(View v) {
        fragment.onUserClick(v);
    }

}
