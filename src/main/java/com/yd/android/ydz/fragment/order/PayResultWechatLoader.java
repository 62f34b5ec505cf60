/*
 * Wraps PayResultFragment's loadWechatPayment as a DataFetcher ResultSupplier, built through
 * create because the constructor is private.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;

/**
 * produce() calls loadWechatPayment, and PayResultWechatCallback receives what it returns.
 */
final class PayResultWechatLoader implements DataFetcher.ResultSupplier {

    private final PayResultFragment fragment;

    private PayResultWechatLoader(PayResultFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(PayResultFragment fragment) {
        return new PayResultWechatLoader(fragment);
    }

    private static DataFetcher.ResultSupplier newInstance(PayResultFragment fragment) {
        return new PayResultWechatLoader(fragment);
    }

    @Override
    public Object produce() {
        // Returns the load result unchanged and unchecked, so null reaches the fetcher as null.
        return fragment.loadWechatPayment();
    }
}
