/*
 * Stateless singleton mapping function used by OrderListPresenter.loadPage. It casts each emitted
 * value to ActivityOrderListResult and converts it to a PageResult through toListResult, so one
 * shared instance serves every request.
 */
package com.yd.android.ydz.business.order;

import com.yd.android.ydz.framework.cloudapi.result.ActivityOrderListResult;

import rx.functions.Func1;

/**
 * <p/>
 * ActivityOrderListResult => PageResult
 */
final class OrderListFunc implements Func1 {

    private OrderListFunc() {
    }

    private static final OrderListFunc instance = new OrderListFunc();

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return OrderListPresenter.toListResult((ActivityOrderListResult) obj);
    }

}
