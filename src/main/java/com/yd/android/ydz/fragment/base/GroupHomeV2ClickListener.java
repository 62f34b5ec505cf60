package com.yd.android.ydz.fragment.base;

import android.view.View;

final class GroupHomeV2ClickListener implements View.OnClickListener {

    private final GroupHomeV2Fragment fragment;

    private GroupHomeV2ClickListener(GroupHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(GroupHomeV2Fragment fragment) {
        return new GroupHomeV2ClickListener(
                fragment);
    }

    /**
     * Hands the clicked view to onMemberAvatarClicked, so one instance can serve several views.
     */
    @Override
    public void onClick(View v) {
        fragment.onMemberAvatarClicked(v);
    }

}
