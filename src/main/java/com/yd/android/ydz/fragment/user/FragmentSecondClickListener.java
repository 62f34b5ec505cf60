package com.yd.android.ydz.fragment.user;

import android.view.View;

/**
 * Clicks here go to onTagActionClick instead of onRecommendLabelClick, which keeps the two click sets
 * apart.
 */
final class FragmentSecondClickListener implements View.OnClickListener {


    private final UserinfoFragment fragment;

    private FragmentSecondClickListener(UserinfoFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(UserinfoFragment fragment) {
        return new FragmentSecondClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onTagActionClick(v);
    }
}
