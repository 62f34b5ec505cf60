/*
 * Callback that passes a payment-creation response, cast to WechatPaymentResult, to
 * updateWechatCreatePaymentRecord on the pay-method fragment it was built with.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;


final /* synthetic */ class WechatPaymentRecordConsumer implements DataFetcher.ResultCallback {
    private final ChoosePayMethodV1Fragment fragment;

    private WechatPaymentRecordConsumer(ChoosePayMethodV1Fragment choosePayMethodV1Fragment) {
        this.fragment = choosePayMethodV1Fragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(ChoosePayMethodV1Fragment the) {
        return new WechatPaymentRecordConsumer(the);
    }

    private static DataFetcher.ResultCallback create(ChoosePayMethodV1Fragment the) {
        return new WechatPaymentRecordConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // A result of another type throws ClassCastException; null reaches the fragment unchanged.
        this.fragment.updateWechatCreatePaymentRecord((WechatPaymentResult) obj);
    }
}
