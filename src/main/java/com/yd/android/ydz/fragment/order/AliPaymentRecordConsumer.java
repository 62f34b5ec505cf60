/*
 * Callback that receives a fetch result and passes it, cast to CreatePaymentResult, to
 * updateAliCreatePaymentRecord on the fragment it was built with; both static factories just
 * return a new instance holding that fragment.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;


final /* synthetic */ class AliPaymentRecordConsumer implements DataFetcher.ResultCallback {
    private final ChoosePayMethodV1Fragment fragment;

    private AliPaymentRecordConsumer(ChoosePayMethodV1Fragment choosePayMethodV1Fragment) {
        this.fragment = choosePayMethodV1Fragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(ChoosePayMethodV1Fragment the) {
        return new AliPaymentRecordConsumer(the);
    }

    private static DataFetcher.ResultCallback create(ChoosePayMethodV1Fragment the) {
        return new AliPaymentRecordConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // A result of another type throws ClassCastException here; a null result is passed on as
        // null.
        this.fragment.updateAliCreatePaymentRecord((CreatePaymentResult) obj);
    }
}
