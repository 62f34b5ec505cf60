/*
 * Receives a fetched UnionPay payment result and forwards it to the given fragment's
 * onUnionPaymentResult.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UnionPaymentResult;

final class UnionPayAction implements DataFetcher.ResultCallback {

    private final MyDiamondFragment fragment;

    private UnionPayAction(MyDiamondFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(MyDiamondFragment fragment) {
        return new UnionPayAction(fragment);
    }

    @Override
    public void onResult(Object o) {
        // A result of any other type throws ClassCastException here.
        fragment.onUnionPaymentResult((UnionPaymentResult) o);
    }
}
