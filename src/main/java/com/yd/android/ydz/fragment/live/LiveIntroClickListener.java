/*
 * A single stateless click listener that hands every click to
 * LiveIntroListFragment.HotBannerPagerAdapter.onBannerClick, so one shared instance serves all
 * banners.
 */
package com.yd.android.ydz.fragment.live;

import android.view.View;

/**
 * 表示直播列表Banner点击的回调类
 */
final class LiveIntroClickListener implements View.OnClickListener {

    private static final LiveIntroClickListener INSTANCE = new LiveIntroClickListener();

    private LiveIntroClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        LiveIntroListFragment.HotBannerPagerAdapter.onBannerClick(v);
    }
}
