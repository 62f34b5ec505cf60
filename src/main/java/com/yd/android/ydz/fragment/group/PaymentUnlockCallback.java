package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;

/**
 * Delivers a CreatePaymentResult to the fragment along with the price captured at creation.
 */
final class PaymentUnlockCallback implements DataFetcher.ResultCallback {
    private final AdjustDateDestinationFragment fragment;
    private final int priceToPay;

    private PaymentUnlockCallback(AdjustDateDestinationFragment fragment, int priceToPay) {
        this.fragment = fragment;
        this.priceToPay = priceToPay;
    }

    public static DataFetcher.ResultCallback create(AdjustDateDestinationFragment fragment, int priceToPay) {
        return  new PaymentUnlockCallback(fragment,priceToPay);
    }

    private static DataFetcher.ResultCallback newInstance(AdjustDateDestinationFragment fragment, int priceToPay) {
        return  new PaymentUnlockCallback(fragment,priceToPay);
    }

    @Override
    public void onResult(Object result) {
        // The price is fixed when the callback is made. A wrong result type throws
        // ClassCastException, while null passes through.
        this.fragment.onPaymentOrderCreated(this.priceToPay, (CreatePaymentResult) result);
    }
}
