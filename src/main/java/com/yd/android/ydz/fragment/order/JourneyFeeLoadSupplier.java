/*
 * Gives DataFetcher the value of the fragment's fetchOrderDetail on every produce call, returned
 * as a plain Object for the matching callback to cast.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;

final class JourneyFeeLoadSupplier implements DataFetcher.ResultSupplier {
    private final JourneyFeeDetailFragment fragment;

    private JourneyFeeLoadSupplier(final JourneyFeeDetailFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier of(final JourneyFeeDetailFragment fragment){
        return new JourneyFeeLoadSupplier(fragment);
    }

    @Override
    public java.lang.Object produce() {
        return fragment.fetchOrderDetail();
    }
}
