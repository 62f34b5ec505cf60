package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;


/**
 * Supplier that loads one page of orders through the static fetchGroupBuyList. It holds no fragment
 * reference.
 */
final /* synthetic */ class OrderListReloadSupplier implements DataFetcher.ResultSupplier {
    private final int page;

    private OrderListReloadSupplier(int page) {
        this.page = page;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(int page) {
        return new OrderListReloadSupplier(page);
    }

    static DataFetcher.ResultSupplier create(int page) {
        return new OrderListReloadSupplier(page);
    }

    @Override
    public Object produce() {
        // page is fixed when the supplier is created.
        return TuanOrderListFragment.fetchGroupBuyList(this.page);
    }
}
