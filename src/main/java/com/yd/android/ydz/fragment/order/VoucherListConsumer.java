/*
 * Callback that hands a fetched voucher list, cast to VoucherListResult, to updateMyVoucher on the
 * pay-method fragment captured by either static factory.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.VoucherListResult;


final /* synthetic */ class VoucherListConsumer implements DataFetcher.ResultCallback {
    private final ChoosePayMethodV1Fragment fragment;

    private VoucherListConsumer(ChoosePayMethodV1Fragment choosePayMethodV1Fragment) {
        this.fragment = choosePayMethodV1Fragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(ChoosePayMethodV1Fragment the) {
        return new VoucherListConsumer(the);
    }

    private static DataFetcher.ResultCallback create(ChoosePayMethodV1Fragment the) {
        return new VoucherListConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // Null passes through to updateMyVoucher; any other type throws ClassCastException.
        this.fragment.updateMyVoucher((VoucherListResult) obj);
    }
}
