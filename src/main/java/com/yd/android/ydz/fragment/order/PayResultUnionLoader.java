/*
 * Wraps PayResultFragment's loadUnionPayment as a DataFetcher ResultSupplier. Outside code builds
 * it through create, since the constructor is private.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;

/**
 * produce() calls loadUnionPayment, and PayResultUnionCallback receives what it returns.
 */
final class PayResultUnionLoader implements DataFetcher.ResultSupplier {

    private final PayResultFragment fragment;

    private PayResultUnionLoader(PayResultFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(PayResultFragment fragment) {
        return new PayResultUnionLoader(fragment);
    }

    private static DataFetcher.ResultSupplier newInstance(PayResultFragment fragment) {
        return new PayResultUnionLoader(fragment);
    }

    @Override
    public Object produce() {
        // The return value goes to the fetcher unchanged and unchecked, null included.
        return fragment.loadUnionPayment();
    }
}
