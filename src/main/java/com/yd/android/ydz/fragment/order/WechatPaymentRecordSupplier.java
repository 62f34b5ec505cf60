/*
 * Wraps one OrderInfo2 so that a DataFetcher can call ChoosePayMethodV1Fragment's static
 * createWechatPaymentResult for it later, when produce runs, without holding any fragment.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;


/**
 * Supplier that requests a payment record for the captured order through the static
 * createWechatPaymentResult, not createPaymentResult.
 */
final /* synthetic */ class WechatPaymentRecordSupplier implements DataFetcher.ResultSupplier {
    /**
     * Never reassigned, so every produce call on this supplier uses the same order.
     */
    private final OrderInfo2 orderInfo;

    private WechatPaymentRecordSupplier(OrderInfo2 orderInfo2) {
        this.orderInfo = orderInfo2;
    }

    /**
     * Each call builds a new supplier; nothing is shared between them.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(OrderInfo2 orderInfo2) {
        return new WechatPaymentRecordSupplier(orderInfo2);
    }

    private static DataFetcher.ResultSupplier create(OrderInfo2 orderInfo2) {
        return new WechatPaymentRecordSupplier(orderInfo2);
    }

    @Override
    public Object produce() {
        // The order is fixed when the supplier is created.
        return ChoosePayMethodV1Fragment.createWechatPaymentResult(this.orderInfo);
    }
}
