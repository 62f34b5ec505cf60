/*
 * Adapts a JourneyFeeDetailFragment into a View.OnClickListener. Outside code gets an instance
 * only through create, since the constructor is private.
 */
package com.yd.android.ydz.fragment.order;

import android.view.View;

/**
 * Forwards every click to the fragment's onAgreementClick and keeps the fragment
 * referenced.
 */
final class JourneyFeeDetailClickListener implements View.OnClickListener {

    /**
     * Never null-checked; a null fragment passed to create surfaces as a NullPointerException on
     * the first click.
     */
    private final JourneyFeeDetailFragment fragment;

    private JourneyFeeDetailClickListener(JourneyFeeDetailFragment fragment){
        this.fragment = fragment;
    }

    public static View.OnClickListener create(JourneyFeeDetailFragment fragment) {
        return new JourneyFeeDetailClickListener(fragment);
    }

    private static View.OnClickListener newInstance(JourneyFeeDetailFragment fragment) {
        return new JourneyFeeDetailClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onAgreementClick(v);
    }
}
