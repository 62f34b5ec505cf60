/*
 * Routes a DataFetcher result to OrderDetailFragment.updateCancelBusiness after casting it to
 * BaseResult. The callback holds a strong reference to the fragment and adds no handling of its
 * own.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class CancelBusinessConsumer implements DataFetcher.ResultCallback {

    private final OrderDetailFragment fragment;

    private CancelBusinessConsumer(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(OrderDetailFragment fragment) {
        return new CancelBusinessConsumer(fragment);
    }

    @Override
    public void onResult(Object obj) {
        fragment.updateCancelBusiness((BaseResult) obj);
    }

}
