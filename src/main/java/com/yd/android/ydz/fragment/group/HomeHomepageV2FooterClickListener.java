/*
 * Shares one stateless click listener, built in the static initializer and returned by every get
 * call; each click hands the view to HomeHomepageV2Fragment.HotRecommendAdapter.openItemFromTag.
 */
package com.yd.android.ydz.fragment.group;

import android.view.View;

final class HomeHomepageV2FooterClickListener implements View.OnClickListener {
    private static final View.OnClickListener INSTANCE;

    static {
        INSTANCE = new HomeHomepageV2FooterClickListener();
    }

    public static View.OnClickListener get() {
        return INSTANCE;
    }

    private HomeHomepageV2FooterClickListener() {
    }

    @Override
    public void onClick(View view) {
        HomeHomepageV2Fragment.HotRecommendAdapter.openItemFromTag(view);
    }
}
