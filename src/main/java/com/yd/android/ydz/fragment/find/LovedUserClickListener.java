package com.yd.android.ydz.fragment.find;

import android.view.View;

/**
 * Forwards every click on the views it is set on to the inner loved-user fragment's onAttentionClick.
 */
final class LovedUserClickListener implements View.OnClickListener {
    private final LikedUserListFragment.InnerLovedUserListFragment fragment;

    private LovedUserClickListener(LikedUserListFragment.InnerLovedUserListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LikedUserListFragment.InnerLovedUserListFragment fragment) {
        return new LovedUserClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onAttentionClick(v);
    }
}
