/*
 * Holds off creating a payment record for one order: lambdaFactory$ captures the OrderInfo2, and
 * produce calls ChoosePayMethodV1Fragment.createPaymentResult with it when the fetcher runs,
 * returning that value as the result.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;


/**
 * Supplier that requests a payment record for the captured order through the static
 * createPaymentResult.
 */
final /* synthetic */ class AliPaymentRecordSupplier implements DataFetcher.ResultSupplier {
    /**
     * Not null-checked, so a null order is handed to createPaymentResult unchanged.
     */
    private final OrderInfo2 orderInfo;

    private AliPaymentRecordSupplier(OrderInfo2 orderInfo2) {
        this.orderInfo = orderInfo2;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(OrderInfo2 orderInfo2) {
        return new AliPaymentRecordSupplier(orderInfo2);
    }

    private static DataFetcher.ResultSupplier create(OrderInfo2 orderInfo2) {
        return new AliPaymentRecordSupplier(orderInfo2);
    }

    @Override
    public Object produce() {
        // The order is fixed at creation, so later changes to the reference do not apply.
        return ChoosePayMethodV1Fragment.createPaymentResult(this.orderInfo);
    }
}
