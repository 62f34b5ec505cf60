/*
 * Forwards each click on the views it is attached to into
 * ChoosePayMethodV2Fragment.onPayMethodClick. The clicked view is passed along unchanged, and the
 * listener keeps a strong reference to the fragment.
 */
package com.yd.android.ydz.fragment.traveller;

import android.view.View;

final class ChoosePayMethodClickListener implements View.OnClickListener {

    private final ChoosePayMethodV2Fragment fragment;

    private ChoosePayMethodClickListener(ChoosePayMethodV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ChoosePayMethodV2Fragment fragment) {
        return new ChoosePayMethodClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onPayMethodClick(view);
    }

}
