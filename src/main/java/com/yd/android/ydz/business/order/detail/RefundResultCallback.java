/*
 * Carries the refund LabelItem through the asynchronous refund request. onResult casts the reply
 * to BaseResult and passes it, with that row, to handleRefundResult.
 */
package com.yd.android.ydz.business.order.detail;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.multitype.model.LabelItem;

/**
 * <p/>
 * 申请退款回调
 */
final class RefundResultCallback implements DataFetcher.ResultCallback {

    private final OrderDetailPresenter presenter;
    private final LabelItem item;

    private RefundResultCallback(OrderDetailPresenter presenter, LabelItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    public static DataFetcher.ResultCallback of(OrderDetailPresenter presenter, LabelItem item) {
        return new RefundResultCallback(presenter, item);
    }

    @Override
    public void onResult(Object o) {
        // A null reply passes the cast unchanged, and handleRefundResult handles it as a failure.
        presenter.handleRefundResult(item, (BaseResult) o);
    }

}
