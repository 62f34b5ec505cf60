/*
 * Stateless singleton mapping function used by OrderDetailPresenter.loadPage. It casts the emitted
 * value to ActivityOrderResult and turns it into the ordered detail row list through toDetailList.
 */
package com.yd.android.ydz.business.order.detail;

import com.yd.android.ydz.framework.cloudapi.result.ActivityOrderResult;

import rx.functions.Func1;

/**
 * <p/>
 * ActivityOrderResult => List
 */
final class OrderDetailFunc implements Func1 {

    private OrderDetailFunc() {
    }

    private static final OrderDetailFunc instance = new OrderDetailFunc();

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return OrderDetailPresenter.toDetailList((ActivityOrderResult) obj);
    }

}
