/*
 * Holds one order row's view holder so the remind-pay request can be issued later, from produce,
 * for that row; no fragment instance is captured because the request method is static.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.order.JourneyGeekOrderAdapter;


/**
 * Supplier that calls the static queryRemindPay with the adapter holder captured at creation.
 */
final /* synthetic */ class RemindPaySupplier implements DataFetcher.ResultSupplier {
    /**
     * The reference is stored as given, so produce works with the holder object as it is when the
     * request runs.
     */
    private final JourneyGeekOrderAdapter.JourneyGeekOrderHolder holder;

    private RemindPaySupplier(JourneyGeekOrderAdapter.JourneyGeekOrderHolder journeyGeekOrderHolder) {
        this.holder = journeyGeekOrderHolder;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(JourneyGeekOrderAdapter.JourneyGeekOrderHolder journeyGeekOrderHolder) {
        return new RemindPaySupplier(journeyGeekOrderHolder);
    }

    private static DataFetcher.ResultSupplier create(JourneyGeekOrderAdapter.JourneyGeekOrderHolder journeyGeekOrderHolder) {
        return new RemindPaySupplier(journeyGeekOrderHolder);
    }

    @Override
    public Object produce() {
        // Each produce call repeats the request for the same holder.
        return GeekOrderDetailV2Fragment.queryRemindPay(this.holder);
    }
}
