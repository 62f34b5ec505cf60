package com.yd.android.ydz.fragment.base;

import android.view.View;

/**
 * Forwards every click to the fragment's onUserAvatarClick. The fragment is held strongly.
 */
final class GroupHomeHeaderClickListener implements View.OnClickListener {


    private final GroupHomeV3Fragment fragment;


    private GroupHomeHeaderClickListener(final GroupHomeV3Fragment fragment){
        this.fragment = fragment;
    }


    public static View.OnClickListener create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeHeaderClickListener(fragment);
    }


    @Override
    public void onClick(View v) {
        fragment.onUserAvatarClick(v);
    }
}
