/*
 * Binds one PayPresenter to a DataFetcher.ResultCallback for the UnionPay payment request; each
 * result is cast to UnionPaymentResult and passed to onUnionPaymentResult, which treats null or
 * unsuccessful results as failure.
 */
package com.yd.android.ydz.business.pay;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UnionPaymentResult;

final class UnionPayCallback implements DataFetcher.ResultCallback {

    private final PayPresenter presenter;

    private UnionPayCallback(PayPresenter presenter) {
        this.presenter = presenter;
    }

    public static DataFetcher.ResultCallback create(PayPresenter presenter) {
        return new UnionPayCallback(presenter);
    }

    @Override
    public void onResult(Object t) {
        presenter.onUnionPaymentResult((UnionPaymentResult) t);
    }
}
