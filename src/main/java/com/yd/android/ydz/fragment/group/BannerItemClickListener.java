/*
 * Keeps one shared, stateless click listener that hands each clicked view to
 * BannerPagerAdapter.openItem, which reads the bound item back from that view.
 */
package com.yd.android.ydz.fragment.group;

import android.view.View;

final class BannerItemClickListener implements View.OnClickListener {
    private static final View.OnClickListener INSTANCE;

    static {
        INSTANCE = new BannerItemClickListener();
    }

    public static View.OnClickListener get() {
        return INSTANCE;
    }

    private BannerItemClickListener() {
    }

    @Override
    public void onClick(View view) {
        BannerPagerAdapter.openItem(view);
    }
}
