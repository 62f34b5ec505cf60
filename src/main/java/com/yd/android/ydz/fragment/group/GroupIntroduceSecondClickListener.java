/*
 * Routes clicks on whatever view carries this listener to GroupIntroduceFragment.openJoinNotice,
 * through a fragment reference fixed at creation.
 */
package com.yd.android.ydz.fragment.group;

import android.view.View;

/**
 * Click listener that forwards every click, with the clicked view, to the fragment's
 * openJoinNotice.
 */
final class GroupIntroduceSecondClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor. While a view holds this listener, the listener keeps the
     * fragment reachable.
     */
    private final GroupIntroduceFragment fragment;

    private GroupIntroduceSecondClickListener(GroupIntroduceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(GroupIntroduceFragment fragment) {
        return new GroupIntroduceSecondClickListener(fragment);
    }

    private static View.OnClickListener createInternal(GroupIntroduceFragment fragment) {
        return new GroupIntroduceSecondClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.openJoinNotice(v);
    }
}
