/*
 * Defers loading the voucher list until the fetcher calls produce, and keeps the pay-method
 * fragment referenced until then; both static factories return a new instance bound to the given
 * fragment.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;


/**
 * Supplier whose produce() returns fetchVoucherList() of the held fragment.
 */
final /* synthetic */ class ChoosePayMethodViewCreatedSupplier implements DataFetcher.ResultSupplier {
    private final ChoosePayMethodV1Fragment fragment;

    private ChoosePayMethodViewCreatedSupplier(ChoosePayMethodV1Fragment choosePayMethodV1Fragment) {
        this.fragment = choosePayMethodV1Fragment;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(ChoosePayMethodV1Fragment the) {
        return new ChoosePayMethodViewCreatedSupplier(the);
    }

    private static DataFetcher.ResultSupplier create(ChoosePayMethodV1Fragment the) {
        return new ChoosePayMethodViewCreatedSupplier(the);
    }

    @Override
    public Object produce() {
        // Runs fetchVoucherList again on every produce call; its return value goes back uncast.
        return this.fragment.fetchVoucherList();
    }
}
