/*
 * Delivers the group-buy lookup result to PayResultFragment: the DataFetcher result is cast to
 * IdUrlMsgResult and passed to onGroupBuyLoaded.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class PayResultSuccessCallback implements DataFetcher.ResultCallback {

    private final PayResultFragment fragment;

    private PayResultSuccessCallback(PayResultFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(PayResultFragment fragment) {
        return new PayResultSuccessCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(PayResultFragment fragment) {
        return new PayResultSuccessCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Another result type throws ClassCastException; a null result passes the cast and arrives
        // as null.
        fragment.onGroupBuyLoaded((IdUrlMsgResult)result);
    }
}
