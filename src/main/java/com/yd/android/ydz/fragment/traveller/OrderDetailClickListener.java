package com.yd.android.ydz.fragment.traveller;

import android.view.View;

/**
 * Forwards the clicked view to onTopClick on the captured fragment. While a view holds this
 * listener, that fragment stays reachable.
 */
final class OrderDetailClickListener implements View.OnClickListener
{
    private final OrderDetailFragment fragment;

    private OrderDetailClickListener( final OrderDetailFragment orderDetailFragment )
    {
        this.fragment = orderDetailFragment;
    }

    public static View.OnClickListener lambdaFactory$(final OrderDetailFragment orderDetailFragment) {
        return new OrderDetailClickListener(orderDetailFragment);
    }

    private static View.OnClickListener create(final OrderDetailFragment orderDetailFragment) {
        return new OrderDetailClickListener(orderDetailFragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment.onTopClick(view);
    }
}
