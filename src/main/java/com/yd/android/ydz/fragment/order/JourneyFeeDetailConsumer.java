/*
 * Carries a DataFetcher result back to the fragment. onResult casts the delivered object to
 * OrderDetailResult and passes it to updateMyBusinessDetail, so the paired supplier must produce
 * that type or the cast throws.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.OrderDetailResult;

final class JourneyFeeDetailConsumer implements DataFetcher.ResultCallback {
    private final JourneyFeeDetailFragment fragment;

    private JourneyFeeDetailConsumer(final JourneyFeeDetailFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(final JourneyFeeDetailFragment fragment){
        return new JourneyFeeDetailConsumer(fragment);
    }

    @Override
    public void onResult(final java.lang.Object result) {
        fragment.updateMyBusinessDetail((OrderDetailResult)result);
    }
}
