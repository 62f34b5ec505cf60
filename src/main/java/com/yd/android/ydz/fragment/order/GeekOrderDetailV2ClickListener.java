/*
 * Bridges View.OnClickListener to the V2 order-detail fragment, so one listener instance can be
 * set on several views and each click reaches handleClick with the view that was clicked.
 */
package com.yd.android.ydz.fragment.order;

import android.view.View;


/**
 * Click listener that forwards every click to handleClick of the held GeekOrderDetailV2Fragment.
 */
final /* synthetic */ class GeekOrderDetailV2ClickListener implements View.OnClickListener {
    private final GeekOrderDetailV2Fragment fragment;

    private GeekOrderDetailV2ClickListener(GeekOrderDetailV2Fragment geekOrderDetailV2Fragment) {
        this.fragment = geekOrderDetailV2Fragment;
    }

    public static View.OnClickListener lambdaFactory$(GeekOrderDetailV2Fragment the) {
        return new GeekOrderDetailV2ClickListener(the);
    }

    private static View.OnClickListener create(GeekOrderDetailV2Fragment the) {
        return new GeekOrderDetailV2ClickListener(the);
    }

    @Override
    public void onClick(View view) {
        this.fragment.handleClick(view);
    }
}
