/*
 * Turns view clicks into FindTagChooseFragment.onTagShowClick, so a single instance can serve any
 * number of views. Instances are created only through newInstance.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;

final class FindTagChooseClickListener implements View.OnClickListener {
    private final FindTagChooseFragment fragment;

    private FindTagChooseClickListener(FindTagChooseFragment fragment) {
        this.fragment = fragment;
    }

    private static View.OnClickListener createInstance(FindTagChooseFragment fragment) {
        return new FindTagChooseClickListener(fragment);
    }

    public static View.OnClickListener newInstance(FindTagChooseFragment fragment) {
        return createInstance(fragment);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed as is, and the fragment decides what it means.
        fragment.onTagShowClick(view);
    }
}
