/*
 * Keeps one listener, created in the static initializer and returned by every get call. Because it
 * holds no fields, many views can share it, and each click goes to the static
 * HomeHomepageV3Fragment.HotRecommendAdapter.onItemClick.
 */
package com.yd.android.ydz.fragment.group;

import android.view.View;

/**
 * Shared stateless listener. The clicked view alone is passed to
 * HotRecommendAdapter.onItemClick.
 */
final class HomeHomepageV3HeaderClickListener implements View.OnClickListener {
    private static final View.OnClickListener INSTANCE;

    static {
        INSTANCE = new HomeHomepageV3HeaderClickListener();
    }

    public static View.OnClickListener get() {
        return INSTANCE;
    }

    private HomeHomepageV3HeaderClickListener() {
    }

    @Override
    public void onClick(View view) {
        HomeHomepageV3Fragment.HotRecommendAdapter.onItemClick(view);
    }
}
