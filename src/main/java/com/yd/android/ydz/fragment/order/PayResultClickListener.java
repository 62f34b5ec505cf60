/*
 * Turns PayResultFragment into a View.OnClickListener, built through create since the constructor
 * is private.
 */
package com.yd.android.ydz.fragment.order;

import android.view.View;

/**
 * Forwards every click to onRepayClick and keeps the fragment referenced.
 */
final class PayResultClickListener implements View.OnClickListener {

    /**
     * Never null-checked, so a null fragment throws NullPointerException on the first click.
     */
    private final PayResultFragment fragment;

    private PayResultClickListener(PayResultFragment fragment){
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PayResultFragment fragment) {
        return new PayResultClickListener(fragment);
    }

    private static View.OnClickListener newInstance(PayResultFragment fragment) {
        return new PayResultClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onRepayClick(v);
    }
}
