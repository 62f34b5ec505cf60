/*
 * Gives DataFetcher a ResultSupplier bound to one PayResultFragment. create is the outside entry
 * point because the constructor is private.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;

/**
 * produce() calls loadGroupBuyByTradeNo, and PayResultSuccessCallback receives what it
 * returns.
 */
final class PayResultSuccessLoader implements DataFetcher.ResultSupplier {

    private final PayResultFragment fragment;

    private PayResultSuccessLoader(PayResultFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(PayResultFragment fragment) {
        return new PayResultSuccessLoader(fragment);
    }

    private static DataFetcher.ResultSupplier newInstance(PayResultFragment fragment) {
        return new PayResultSuccessLoader(fragment);
    }

    @Override
    public Object produce() {
        // Whatever loadGroupBuyByTradeNo returns, null included, is passed on without a check.
        return fragment.loadGroupBuyByTradeNo();
    }
}
