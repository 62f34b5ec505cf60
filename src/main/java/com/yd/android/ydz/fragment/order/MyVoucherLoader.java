/*
 * Supplies MyVoucherFragment's voucher request to DataFetcher as a ResultSupplier. Instances come
 * from create because the constructor is private.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;

/**
 * produce() delegates the voucher fetch to requestVouchers and returns its result
 * unchanged.
 */
final class MyVoucherLoader implements DataFetcher.ResultSupplier {

    /**
     * Not null-checked: a null fragment fails with NullPointerException only when produce runs.
     */
    private final MyVoucherFragment fragment;

    private MyVoucherLoader(MyVoucherFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(MyVoucherFragment fragment) {
        return new MyVoucherLoader(fragment);
    }

    private static DataFetcher.ResultSupplier newInstance(MyVoucherFragment fragment) {
        return new MyVoucherLoader(fragment);
    }

    @Override
    public Object produce() {
        return fragment.requestVouchers();
    }
}
