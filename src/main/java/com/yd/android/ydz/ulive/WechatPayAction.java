/*
 * Receives a fetched WeChat payment result and forwards it to the given fragment's
 * onWechatPaymentResult.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;

final class WechatPayAction implements DataFetcher.ResultCallback {

    private final MyDiamondFragment fragment;

    private WechatPayAction(MyDiamondFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(MyDiamondFragment fragment) {
        return new WechatPayAction(fragment);
    }

    @Override
    public void onResult(Object o) {
        // A result of any other type throws ClassCastException here.
        fragment.onWechatPaymentResult((WechatPaymentResult) o);
    }
}
