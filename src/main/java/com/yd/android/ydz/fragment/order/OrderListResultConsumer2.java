/*
 * Passes the fetched order list from DataFetcher to updateDataListWithResult. onResult casts the
 * object to OrderListResult without checking, so any other type throws ClassCastException.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.OrderListResult;

final class OrderListResultConsumer2 implements DataFetcher.ResultCallback {
    private final GeekOrderListFragment fragment;

    private OrderListResultConsumer2(final GeekOrderListFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(final GeekOrderListFragment fragment) {
        return new OrderListResultConsumer2(fragment);
    }

    @Override
    public void onResult(final java.lang.Object result) {
        fragment.updateDataListWithResult((OrderListResult)result);
    }
}
