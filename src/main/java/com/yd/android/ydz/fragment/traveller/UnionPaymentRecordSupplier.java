/*
 * Defers ChoosePayMethodV2Fragment.getUnionPaymentResult until a DataFetcher calls produce; it
 * captures the fragment itself, not a copy of its data.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

/**
 * Forwards produce() to getUnionPaymentResult on the captured fragment and returns its
 * value unchanged. Holding this supplier keeps that fragment reachable.
 */
final class UnionPaymentRecordSupplier implements DataFetcher.ResultSupplier {
    private final ChoosePayMethodV2Fragment fragment;

    private UnionPaymentRecordSupplier(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        this.fragment = choosePayMethodV2Fragment;
    }

    /**
     * Each call makes a new supplier for the given fragment.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new UnionPaymentRecordSupplier(choosePayMethodV2Fragment);
    }

    private static DataFetcher.ResultSupplier create(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new UnionPaymentRecordSupplier(choosePayMethodV2Fragment);
    }

    @Override
    public Object produce() {
        // Reads the fragment when produce runs, so changes made to it after this supplier was
        // created are seen.
        return this.fragment.getUnionPaymentResult();
    }
}
