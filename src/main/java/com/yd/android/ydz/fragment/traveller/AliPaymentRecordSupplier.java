/*
 * Lets a DataFetcher ask ChoosePayMethodV2Fragment for getAliPaymentResult later, when produce
 * runs, rather than when the supplier is made.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

/**
 * Forwards produce() to getAliPaymentResult on the captured fragment and returns its
 * value unchanged, null included. Holding this supplier keeps that fragment reachable.
 */
final class AliPaymentRecordSupplier implements DataFetcher.ResultSupplier {
    private final ChoosePayMethodV2Fragment fragment;

    private AliPaymentRecordSupplier(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        this.fragment = choosePayMethodV2Fragment;
    }

    /**
     * Each call makes a new supplier bound to the given fragment.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new AliPaymentRecordSupplier(choosePayMethodV2Fragment);
    }

    private static DataFetcher.ResultSupplier create(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new AliPaymentRecordSupplier(choosePayMethodV2Fragment);
    }

    @Override
    public Object produce() {
        // Unlike the order package's supplier, this calls an instance method, so the fragment's
        // state at produce time decides the result.
        return this.fragment.getAliPaymentResult();
    }
}
