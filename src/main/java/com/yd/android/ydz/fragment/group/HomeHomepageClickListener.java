package com.yd.android.ydz.fragment.group;

import android.view.View;

/**
 * Click listener that passes each clicked view to the fragment's openSearch. It
 * keeps a reference to the fragment as long as it lives.
 */
final class HomeHomepageClickListener implements View.OnClickListener {
    public static View.OnClickListener create(HomeHomepageFragment fragment) {
        return new HomeHomepageClickListener(fragment);
    }

    private static View.OnClickListener wrap(HomeHomepageFragment fragment) {
        return new HomeHomepageClickListener(fragment);
    }

    private final HomeHomepageFragment fragment;

    private HomeHomepageClickListener(HomeHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openSearch(view);
    }
}
