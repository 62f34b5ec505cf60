/*
 * Defers ChoosePayMethodV2Fragment.getWechatPaymentResult until a DataFetcher calls produce,
 * reading the fragment's state at that moment.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

/**
 * Forwards produce() to getWechatPaymentResult on the captured fragment and returns its
 * value unchanged. Holding this supplier keeps that fragment reachable.
 */
final class WechatPaymentRecordSupplier implements DataFetcher.ResultSupplier {
    private final ChoosePayMethodV2Fragment fragment;

    private WechatPaymentRecordSupplier(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        this.fragment = choosePayMethodV2Fragment;
    }

    /**
     * A new supplier per call, bound to the fragment passed in.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new WechatPaymentRecordSupplier(choosePayMethodV2Fragment);
    }

    private static DataFetcher.ResultSupplier create(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new WechatPaymentRecordSupplier(choosePayMethodV2Fragment);
    }

    @Override
    public Object produce() {
        // An instance call on the live fragment, unlike the order package's static
        // createWechatPaymentResult.
        return this.fragment.getWechatPaymentResult();
    }
}
