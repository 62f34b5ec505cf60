/*
 * Turns a View click into a call on the group home fragment's refund handler, so the fragment gets
 * the clicked view without implementing OnClickListener.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

/**
 * Forwards every click to the fragment's onRefundClick. The fragment is held strongly.
 */
final class GroupHomeFlushExpandViewClickListener implements View.OnClickListener {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeFlushExpandViewClickListener(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new instance; since it carries only the fragment, one instance can be
     * set on several views.
     */
    public static View.OnClickListener create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeFlushExpandViewClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // The view is passed through so the handler can tell which view was clicked.
        fragment.onRefundClick(v);
    }

}
