/*
 * A stateless singleton Func1 used with Observable.map. call casts each emitted value to
 * ActivityOrderResult and returns the row and status Pair from buildPayData.
 */
package com.yd.android.ydz.business.activity.pay;

import com.yd.android.ydz.framework.cloudapi.result.ActivityOrderResult;

import rx.functions.Func1;

final class PayResultMapper implements Func1 {

    private static final PayResultMapper instance = new PayResultMapper();

    private PayResultMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return PayActivityPresenter.buildPayData((ActivityOrderResult) o);
    }
}
