/*
 * Turns a View click into a call on the group home fragment's attention handler, so the fragment
 * gets the clicked view without implementing OnClickListener.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

/**
 * Forwards every click to the fragment's onAttentionClick. The fragment is held strongly.
 */
final class GroupHomeFlushExpandContentClickListener implements View.OnClickListener {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeFlushExpandContentClickListener(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Each call builds a new listener; the only state is the fragment, so one instance can serve
     * several views.
     */
    public static View.OnClickListener create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeFlushExpandContentClickListener(fragment);
    }


    @Override
    public void onClick(View v) {
        // The clicked view goes on as is, so the handler can read that view's tags or id.
        fragment.onAttentionClick(v);
    }
}
