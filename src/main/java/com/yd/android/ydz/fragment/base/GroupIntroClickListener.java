package com.yd.android.ydz.fragment.base;

import android.view.View;

/**
 * Forwards every click to the fragment's onUserTagClick. The fragment is held strongly.
 */
final class GroupIntroClickListener implements View.OnClickListener {

    private final GroupIntroFragment fragment;


    private GroupIntroClickListener(final GroupIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final GroupIntroFragment fragment) {
        return new GroupIntroClickListener(fragment);
    }


    @Override
    public void onClick(View v) {
        fragment.onUserTagClick(v);
    }

}
