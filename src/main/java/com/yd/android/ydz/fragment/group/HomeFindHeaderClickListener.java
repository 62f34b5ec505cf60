/*
 * Keeps one shared, stateless click listener built once at class load; each click passes the view
 * to the static InnerHomeFindFragment.HotGroupPagerAdapter.openItemFromTag.
 */
package com.yd.android.ydz.fragment.group;

import android.view.View;

final class HomeFindHeaderClickListener implements View.OnClickListener {
    private static final View.OnClickListener INSTANCE;

    static {
        INSTANCE = new HomeFindHeaderClickListener();
    }

    public static View.OnClickListener get() {
        return INSTANCE;
    }

    private HomeFindHeaderClickListener() {
    }

    @Override
    public void onClick(View view) {
        HomeHomepageFragment.InnerHomeFindFragment.HotGroupPagerAdapter.openItemFromTag(view);
    }
}
