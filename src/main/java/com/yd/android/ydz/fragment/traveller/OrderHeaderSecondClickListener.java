package com.yd.android.ydz.fragment.traveller;

import android.view.View;

/**
 * Forwards clicks to OrderDetailFragment.onAgreementClick. The listener keeps a strong
 * reference to the fragment.
 */
final class OrderHeaderSecondClickListener implements View.OnClickListener {

    private final OrderDetailFragment fragment;

    private OrderHeaderSecondClickListener(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(OrderDetailFragment fragment) {
        return new OrderHeaderSecondClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onAgreementClick(view);
    }

}
