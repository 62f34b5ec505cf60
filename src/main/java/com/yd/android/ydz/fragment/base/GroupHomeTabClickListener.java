package com.yd.android.ydz.fragment.base;

import android.view.View;

/**
 * Forwards every click to the fragment's onMemberViewClick. The fragment is held strongly.
 */
final class GroupHomeTabClickListener implements View.OnClickListener {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeTabClickListener(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeTabClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onMemberViewClick(v);
    }

}
