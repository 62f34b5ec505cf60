/*
 * Adapts DataFetcher.ResultCallback to the presenter. onResult casts the untyped value to
 * IdUrlMsgResult and passes it to onOrderCreated, which also handles a null value.
 */
package com.yd.android.ydz.business.activity.buy;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class BuyOrderCallback implements DataFetcher.ResultCallback {
    private final ActivityBuyPresenter presenter;

    private BuyOrderCallback(ActivityBuyPresenter presenter) {
        this.presenter = presenter;
    }

    public static DataFetcher.ResultCallback create(ActivityBuyPresenter presenter) {
        return new BuyOrderCallback(presenter);
    }

    @Override
    public void onResult(Object value) {
        presenter.onOrderCreated((IdUrlMsgResult) value);
    }
}
