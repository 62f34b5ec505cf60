/*
 * Carries the OrderStatus being cancelled through the asynchronous cancel request. When the
 * request reports back, onResult casts the value to BaseResult and passes it, with that item, to
 * handleCancelResult.
 */
package com.yd.android.ydz.business.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.multitype.model.OrderStatus;

/**
 * <p/>
 * 取消订单结果回调
 */
final class CancelResultCallback implements DataFetcher.ResultCallback {

    private final OrderListPresenter presenter;
    private final OrderStatus item;

    private CancelResultCallback(OrderListPresenter presenter, OrderStatus item) {
        this.presenter = presenter;
        this.item = item;
    }

    public static DataFetcher.ResultCallback of(OrderListPresenter presenter, OrderStatus item) {
        return new CancelResultCallback(presenter, item);
    }

    @Override
    public void onResult(Object o) {
        // A null value survives the cast, and handleCancelResult treats it as a failure.
        presenter.handleCancelResult(item, (BaseResult) o);
    }

}
