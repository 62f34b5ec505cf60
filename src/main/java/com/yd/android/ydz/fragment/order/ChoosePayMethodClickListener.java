/*
 * Adapts a ChoosePayMethodV1Fragment into a View.OnClickListener. The constructor is private, so
 * outside code gets one only through create.
 */
package com.yd.android.ydz.fragment.order;

import android.view.View;

/**
 * Forwards every click to the fragment's handlePayMethodClick. It holds a strong reference to the
 * fragment.
 */
final class ChoosePayMethodClickListener implements View.OnClickListener {

    /**
     * Never null-checked, so create must receive a non-null fragment or onClick throws
     * NullPointerException.
     */
    private final ChoosePayMethodV1Fragment fragment;

    private ChoosePayMethodClickListener(ChoosePayMethodV1Fragment fragment){
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ChoosePayMethodV1Fragment fragment) {
        return new ChoosePayMethodClickListener(fragment);
    }

    private static View.OnClickListener newInstance(ChoosePayMethodV1Fragment fragment) {
        return new ChoosePayMethodClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.handlePayMethodClick(v);
    }
}
