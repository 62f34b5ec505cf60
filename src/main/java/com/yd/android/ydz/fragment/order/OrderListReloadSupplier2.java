/*
 * Binds a fragment to one page index. When DataFetcher later calls produce, it runs loadOrderList
 * for that fixed page and returns the result as an Object.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;

final class OrderListReloadSupplier2 implements DataFetcher.ResultSupplier {
    private final GeekOrderListFragment fragment;
    private final int page;

    private OrderListReloadSupplier2(final GeekOrderListFragment fragment, final int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier of(final GeekOrderListFragment fragment, final int page) {
        return new OrderListReloadSupplier2(fragment, page);
    }

    @Override
    public java.lang.Object produce() {
        return fragment.loadOrderList(page);
    }
}
