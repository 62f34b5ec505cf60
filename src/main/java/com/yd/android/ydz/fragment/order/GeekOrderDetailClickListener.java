/*
 * Lets a view click be handled by the order-detail fragment without that fragment implementing
 * View.OnClickListener itself; each factory call yields a separate listener bound to the given
 * fragment.
 */
package com.yd.android.ydz.fragment.order;

import android.view.View;


/**
 * Click listener that forwards every click to openUserHome of the held GeekOrderDetailFragment.
 */
final /* synthetic */ class GeekOrderDetailClickListener implements View.OnClickListener {
    private final GeekOrderDetailFragment fragment;

    private GeekOrderDetailClickListener(GeekOrderDetailFragment geekOrderDetailFragment) {
        this.fragment = geekOrderDetailFragment;
    }

    public static View.OnClickListener lambdaFactory$(GeekOrderDetailFragment geekOrderDetailFragment) {
        return new GeekOrderDetailClickListener(geekOrderDetailFragment);
    }

    private static View.OnClickListener create(GeekOrderDetailFragment geekOrderDetailFragment) {
        return new GeekOrderDetailClickListener(geekOrderDetailFragment);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed on, so the fragment receives which view was tapped.
        this.fragment.openUserHome(view);
    }
}
