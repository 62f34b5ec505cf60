/*
 * Passes a WechatPaymentResult from a DataFetcher callback to updateWechatCreatePaymentRecord on
 * the ChoosePayMethodV2Fragment captured at creation.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;

final class WechatPaymentRecordConsumer implements DataFetcher.ResultCallback {
    /**
     * Final and strongly held; the fragment stays reachable as long as this callback is.
     */
    private final ChoosePayMethodV2Fragment fragment;

    private WechatPaymentRecordConsumer(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        this.fragment = choosePayMethodV2Fragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new WechatPaymentRecordConsumer(choosePayMethodV2Fragment);
    }

    private static DataFetcher.ResultCallback create(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new WechatPaymentRecordConsumer(choosePayMethodV2Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Any result of another type throws ClassCastException here; null is forwarded unchanged.
        this.fragment.updateWechatCreatePaymentRecord((WechatPaymentResult) obj);
    }
}
