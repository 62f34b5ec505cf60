/*
 * Routes the union payment result from DataFetcher into PayResultFragment, casting it to
 * UnionPaymentResult before calling onUnionPaymentLoaded.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UnionPaymentResult;

final class PayResultUnionCallback implements DataFetcher.ResultCallback {

    private final PayResultFragment fragment;

    private PayResultUnionCallback(PayResultFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(PayResultFragment fragment) {
        return new PayResultUnionCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(PayResultFragment fragment) {
        return new PayResultUnionCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result of any other type throws ClassCastException; null passes the cast and reaches
        // the fragment as null.
        fragment.onUnionPaymentLoaded((UnionPaymentResult)result);
    }
}
