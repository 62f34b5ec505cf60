package com.yd.android.ydz.fragment.group;

import android.view.View;

/**
 * Sends each clicked view to the fragment's onHeaderButtonClick. Every create call makes a new
 * listener holding that fragment.
 */
final class HomeHomepageV2ClickListener implements View.OnClickListener {
    public static View.OnClickListener create(HomeHomepageV2Fragment fragment) {
        return new HomeHomepageV2ClickListener(fragment);
    }

    private static View.OnClickListener wrap(HomeHomepageV2Fragment fragment) {
        return new HomeHomepageV2ClickListener(fragment);
    }

    private final HomeHomepageV2Fragment fragment;

    private HomeHomepageV2ClickListener(HomeHomepageV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onHeaderButtonClick(view);
    }
}
