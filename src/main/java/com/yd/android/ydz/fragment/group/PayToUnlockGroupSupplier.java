package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

/**
 * Supplies a fetch result by calling the fragment's createPaymentOrder with the group id
 * fixed when this supplier was made.
 */
final class PayToUnlockGroupSupplier implements DataFetcher.ResultSupplier {
    public static DataFetcher.ResultSupplier create(AdjustDateDestinationFragment fragment, int priceToPay) {
        return new PayToUnlockGroupSupplier(fragment, priceToPay);
    }

    private static DataFetcher.ResultSupplier wrap(AdjustDateDestinationFragment fragment, int priceToPay) {
        return new PayToUnlockGroupSupplier(fragment, priceToPay);
    }

    private final AdjustDateDestinationFragment fragment;

    private final int priceToPay;

    private PayToUnlockGroupSupplier(AdjustDateDestinationFragment fragment, int priceToPay) {
        this.fragment = fragment;
        this.priceToPay = priceToPay;
    }

    @Override
    public Object produce() {
        // Every call passes the same priceToPay, since the field is final and set only in the
        // constructor.
        return this.fragment.createPaymentOrder(this.priceToPay);
    }
}
