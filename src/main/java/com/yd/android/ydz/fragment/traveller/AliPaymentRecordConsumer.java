/*
 * Passes a payment-creation result from a DataFetcher callback to updateAliCreatePaymentRecord on
 * the ChoosePayMethodV2Fragment captured when the callback is built.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;

final class AliPaymentRecordConsumer implements DataFetcher.ResultCallback {
    /**
     * Set once at construction and strongly held, so the fragment stays reachable for as long as
     * this callback is.
     */
    private final ChoosePayMethodV2Fragment fragment;

    private AliPaymentRecordConsumer(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        this.fragment = choosePayMethodV2Fragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new AliPaymentRecordConsumer(choosePayMethodV2Fragment);
    }

    private static DataFetcher.ResultCallback create(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new AliPaymentRecordConsumer(choosePayMethodV2Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast throws ClassCastException if the fetcher hands back anything other than a
        // CreatePaymentResult; a null result passes through the cast unchanged.
        this.fragment.updateAliCreatePaymentRecord((CreatePaymentResult) obj);
    }
}
