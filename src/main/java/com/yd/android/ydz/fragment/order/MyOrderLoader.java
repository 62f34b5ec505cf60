/*
 * Lets DataFetcher pull one page of the order list from InnerMyOrderFragment: produce calls
 * requestOrderList with the page fixed at creation and returns its result as is.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;

final class MyOrderLoader implements DataFetcher.ResultSupplier {

    private final MyOrderFragment.InnerMyOrderFragment fragment;
    /**
     * Fixed per instance, so each page fetch needs its own loader.
     */
    private final int page;

    private MyOrderLoader(MyOrderFragment.InnerMyOrderFragment fragment, int page){
        this.fragment = fragment;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier create(MyOrderFragment.InnerMyOrderFragment fragment, int page) {
        return new MyOrderLoader(fragment, page);
    }

    private static DataFetcher.ResultSupplier newInstance(MyOrderFragment.InnerMyOrderFragment fragment, int page) {
        return new MyOrderLoader(fragment, page);
    }

    @Override
    public Object produce() {
        return fragment.requestOrderList(page);
    }
}
