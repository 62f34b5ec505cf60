/*
 * Routes clicks on whatever view carries this listener to GroupIntroduceFragment.openRefundPolicy,
 * through a fragment reference fixed at creation.
 */
package com.yd.android.ydz.fragment.group;

import android.view.View;

/**
 * Click listener that forwards every click, with the clicked view, to the fragment's
 * openRefundPolicy.
 */
final class GroupIntroduceFirstClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor. While a view holds this listener, the listener keeps the
     * fragment reachable.
     */
    private final GroupIntroduceFragment fragment;

    private GroupIntroduceFirstClickListener(GroupIntroduceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(GroupIntroduceFragment fragment) {
        return new GroupIntroduceFirstClickListener(fragment);
    }

    private static View.OnClickListener createInternal(GroupIntroduceFragment fragment) {
        return new GroupIntroduceFirstClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.openRefundPolicy(v);
    }
}
