package com.yd.android.ydz.fragment.traveller;

import android.view.View;

/**
 * Forwards clicks to OrderDetailFragment.onCancelClick. The listener keeps a strong reference to
 * the fragment.
 */
final class OrderHeaderClickListener implements View.OnClickListener {

    private final OrderDetailFragment fragment;

    private OrderHeaderClickListener(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(OrderDetailFragment fragment) {
        return new OrderHeaderClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onCancelClick(view);
    }

}
