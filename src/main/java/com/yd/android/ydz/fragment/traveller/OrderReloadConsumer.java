/*
 * Casts the fetched object to OrderDetailResult and hands it to
 * OrderDetailFragment.onOrderDetailLoaded. The callback keeps a strong reference to the fragment
 * and adds no handling of its own.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.OrderDetailResult;

final class OrderReloadConsumer implements DataFetcher.ResultCallback {

    private final OrderDetailFragment fragment;

    private OrderReloadConsumer(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(OrderDetailFragment fragment) {
        return new OrderReloadConsumer(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // An object of any other type would throw ClassCastException here.
        fragment.onOrderDetailLoaded((OrderDetailResult) obj);
    }

}
