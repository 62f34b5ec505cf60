package com.yd.android.ydz.fragment.user;

import android.view.View;

/**
 * Routes clicks to onRecommendLabelClick and keeps the fragment referenced while a view holds this
 * listener.
 */
final class FragmentClickListener implements View.OnClickListener {


    private final UserinfoFragment fragment;

    private FragmentClickListener(UserinfoFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(UserinfoFragment fragment) {
        return new FragmentClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onRecommendLabelClick(v);
    }
}
