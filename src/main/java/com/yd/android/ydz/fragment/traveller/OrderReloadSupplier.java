/*
 * Has the same production as OrderDataSupplier: produce calls OrderDetailFragment.loadOrderDetail
 * and returns its result unchanged. It is kept as a distinct ResultSupplier type.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

final class OrderReloadSupplier implements DataFetcher.ResultSupplier {

    private final OrderDetailFragment fragment;

    private OrderReloadSupplier(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(OrderDetailFragment fragment) {
        return new OrderReloadSupplier(fragment);
    }

    @Override
    public Object produce() {
        return fragment.loadOrderDetail();
    }

}
