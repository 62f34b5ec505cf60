/*
 * Routes clicks to the fragment. onClick passes the clicked view itself to onDealViewClick, so one
 * listener can be shared by several views and the fragment tells them apart.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

final class GroupHomeV3ViewClickListener implements View.OnClickListener {

    private final GroupHomeV3Fragment fragment;

    private GroupHomeV3ViewClickListener(GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(GroupHomeV3Fragment fragment) {
        return new GroupHomeV3ViewClickListener(
                fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onDealViewClick(v);
    }

}
