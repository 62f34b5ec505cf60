/*
 * Captures a page number together with the inner order fragment, so a later produce call loads
 * exactly the page given when the supplier was built; another page needs a new supplier.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;


/**
 * Supplier that loads one page of orders through loadGeekOrders on the held inner fragment.
 */
final /* synthetic */ class GeekOrderListReloadSupplier implements DataFetcher.ResultSupplier {
    private final GeekOrderFragment.InnerGeekOrderFragment fragment;
    /**
     * Fixed at construction; later page changes in the fragment do not affect this supplier.
     */
    private final int page;

    private GeekOrderListReloadSupplier(GeekOrderFragment.InnerGeekOrderFragment innerGeekOrderFragment, int page) {
        this.fragment = innerGeekOrderFragment;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(GeekOrderFragment.InnerGeekOrderFragment innerGeekOrderFragment, int page) {
        return new GeekOrderListReloadSupplier(innerGeekOrderFragment, page);
    }

    private static DataFetcher.ResultSupplier create(GeekOrderFragment.InnerGeekOrderFragment innerGeekOrderFragment, int page) {
        return new GeekOrderListReloadSupplier(innerGeekOrderFragment, page);
    }

    @Override
    public Object produce() {
        // Returns the result of loadGeekOrders uncast; calling produce again reloads the same
        // page.
        return this.fragment.loadGeekOrders(this.page);
    }
}
