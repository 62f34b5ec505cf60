/*
 * Click listener that hands each clicked View to BaseGroupHomeFragment.openMemberHome, so the
 * fragment decides what the click opens.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

final class BaseGroupHomeClickListener implements View.OnClickListener {
    private final BaseGroupHomeFragment fragment;

    private BaseGroupHomeClickListener(BaseGroupHomeFragment baseGroupHomeFragment) {
        this.fragment = baseGroupHomeFragment;
    }

    /**
     * Builds a new listener per call, and the fragment reference is held for the listener's whole
     * lifetime.
     */
    public static View.OnClickListener lambdaFactory$(BaseGroupHomeFragment baseGroupHomeFragment) {
        return new BaseGroupHomeClickListener(baseGroupHomeFragment);
    }

    private static View.OnClickListener create(BaseGroupHomeFragment baseGroupHomeFragment) {
        return new BaseGroupHomeClickListener(baseGroupHomeFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.openMemberHome(view);
    }
}
