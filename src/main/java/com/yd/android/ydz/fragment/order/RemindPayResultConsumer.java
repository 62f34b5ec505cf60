/*
 * Callback that passes the remind-pay response, cast to BaseResult, to onRemindPayResult on the V2
 * order-detail fragment captured by either factory.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;


final /* synthetic */ class RemindPayResultConsumer implements DataFetcher.ResultCallback {
    private final GeekOrderDetailV2Fragment fragment;

    private RemindPayResultConsumer(GeekOrderDetailV2Fragment geekOrderDetailV2Fragment) {
        this.fragment = geekOrderDetailV2Fragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(GeekOrderDetailV2Fragment the) {
        return new RemindPayResultConsumer(the);
    }

    private static DataFetcher.ResultCallback create(GeekOrderDetailV2Fragment the) {
        return new RemindPayResultConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // Null passes through; an object that is not a BaseResult throws ClassCastException.
        this.fragment.onRemindPayResult((BaseResult) obj);
    }
}
