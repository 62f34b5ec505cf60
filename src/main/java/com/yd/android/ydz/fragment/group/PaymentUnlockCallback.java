package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;

/**
 * Delivers a CreatePaymentResult to the fragment along with the int captured at creation.
 */
final class PaymentUnlockCallback implements DataFetcher.ResultCallback {
    private final AdjustDateDestinationFragment fragment;
    private final int number;

    private PaymentUnlockCallback(AdjustDateDestinationFragment fragment, int number) {
        this.fragment = fragment;
        this.number = number;
    }

    public static DataFetcher.ResultCallback create(AdjustDateDestinationFragment fragment, int number) {
        return  new PaymentUnlockCallback(fragment,number);
    }

    private static DataFetcher.ResultCallback newInstance(AdjustDateDestinationFragment fragment, int number) {
        return  new PaymentUnlockCallback(fragment,number);
    }

    @Override
    public void onResult(Object result) {
        // The number is fixed when the callback is made. A wrong result type throws
        // ClassCastException, while null passes through.
        this.fragment.onPaymentOrderCreated(this.number, (CreatePaymentResult) result);
    }
}
