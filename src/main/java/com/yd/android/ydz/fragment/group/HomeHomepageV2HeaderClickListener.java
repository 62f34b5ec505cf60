/*
 * Builds one click listener when the class initializes, and get returns that same object on every
 * call. This lets any number of views share it, with every click routed through
 * HomeHomepageV2Fragment's nested BannerPagerAdapter.
 */
package com.yd.android.ydz.fragment.group;

import android.view.View;

/**
 * Shared stateless listener. The clicked view alone is passed to
 * BannerPagerAdapter.openItemFromTag.
 */
final class HomeHomepageV2HeaderClickListener implements View.OnClickListener {
    private static final View.OnClickListener INSTANCE;

    static {
        INSTANCE = new HomeHomepageV2HeaderClickListener();
    }

    public static View.OnClickListener get() {
        return INSTANCE;
    }

    private HomeHomepageV2HeaderClickListener() {
    }

    @Override
    public void onClick(View view) {
        HomeHomepageV2Fragment.BannerPagerAdapter.openItemFromTag(view);
    }
}
