package com.yd.android.ydz.fragment.group;

import android.view.View;

/**
 * Sends each clicked view to the fragment's onHeaderButtonClick. Every create call makes a new
 * listener holding that fragment.
 */
final class HomeHomepageV3ClickListener implements View.OnClickListener {
    public static View.OnClickListener create(HomeHomepageV3Fragment fragment) {
        return new HomeHomepageV3ClickListener(fragment);
    }

    private static View.OnClickListener wrap(HomeHomepageV3Fragment fragment) {
        return new HomeHomepageV3ClickListener(fragment);
    }

    private final HomeHomepageV3Fragment fragment;

    private HomeHomepageV3ClickListener(HomeHomepageV3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onHeaderButtonClick(view);
    }
}
