/*
 * Holds a strong reference to OrderDetailFragment and returns its value as a plain Object. A
 * callback such as OrderReloadConsumer expects that object to be an OrderDetailResult and casts it
 * back.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

/**
 * DataFetcher supplier whose produce returns loadOrderDetail's result for the fetch.
 */
final class OrderDataSupplier implements DataFetcher.ResultSupplier {

    private final OrderDetailFragment fragment;

    private OrderDataSupplier(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(OrderDetailFragment fragment) {
        return new OrderDataSupplier(fragment);
    }

    @Override
    public Object produce() {
        return fragment.loadOrderDetail();
    }

}
