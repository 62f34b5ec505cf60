/*
 * Routes the payment result from DataFetcher into PayResultFragment by casting it to
 * WechatPaymentResult and calling onWechatPaymentLoaded.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;

final class PayResultWechatCallback implements DataFetcher.ResultCallback {

    private final PayResultFragment fragment;

    private PayResultWechatCallback(PayResultFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(PayResultFragment fragment) {
        return new PayResultWechatCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(PayResultFragment fragment) {
        return new PayResultWechatCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Any other result type throws ClassCastException; a null result passes the cast and
        // arrives as null.
        fragment.onWechatPaymentLoaded((WechatPaymentResult)result);
    }
}
