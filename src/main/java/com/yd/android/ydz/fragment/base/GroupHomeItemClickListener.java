/*
 * Turns a View click into a call on the group home fragment's journey item handler, with the
 * clicked view passed as is.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

/**
 * Forwards every click to the fragment's onGeekJourneyItemClick. The fragment is held strongly.
 */
final class GroupHomeItemClickListener implements View.OnClickListener {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeItemClickListener(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Each call builds a new listener whose only state is the fragment, so one can be shared by
     * several item views.
     */
    public static View.OnClickListener create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeItemClickListener(fragment);
    }


    @Override
    public void onClick(View v) {
        // The handler gets the item view and can read the data bound to it.
        fragment.onGeekJourneyItemClick(v);
    }

}
