package com.yd.android.ydz.fragment.group;

import android.view.View;

/**
 * Sends each click to onUserTagClick on one InnerHomeFindFragment. Every create call makes a new
 * listener bound to the fragment it was given.
 */
final class HomeFindClickListener implements View.OnClickListener {
    public static View.OnClickListener create(HomeHomepageFragment.InnerHomeFindFragment fragment) {
        return new HomeFindClickListener(fragment);
    }

    private static View.OnClickListener wrap(HomeHomepageFragment.InnerHomeFindFragment fragment) {
        return new HomeFindClickListener(fragment);
    }

    private final HomeHomepageFragment.InnerHomeFindFragment fragment;

    private HomeFindClickListener(HomeHomepageFragment.InnerHomeFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onUserTagClick(view);
    }
}
