/*
 * Callback that passes a fetched detail result, cast to GeekOrderDetailResult, to
 * updateDetailResult on the V2 detail fragment captured by either factory.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GeekOrderDetailResult;


final /* synthetic */ class GeekOrderDetailResultConsumer implements DataFetcher.ResultCallback {
    private final GeekOrderDetailV2Fragment fragment;

    private GeekOrderDetailResultConsumer(GeekOrderDetailV2Fragment geekOrderDetailV2Fragment) {
        this.fragment = geekOrderDetailV2Fragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(GeekOrderDetailV2Fragment the) {
        return new GeekOrderDetailResultConsumer(the);
    }

    private static DataFetcher.ResultCallback create(GeekOrderDetailV2Fragment the) {
        return new GeekOrderDetailResultConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // Another result type throws ClassCastException here; null reaches updateDetailResult
        // unchanged.
        this.fragment.updateDetailResult((GeekOrderDetailResult) obj);
    }
}
