/*
 * Hands a DataFetcher result back to InnerMyOrderFragment by casting it to OrderListResult and
 * calling updateDataListWithResult; create is the only outside way to build one.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.OrderListResult;

final class MyOrderResultCallback implements DataFetcher.ResultCallback {

    private final MyOrderFragment.InnerMyOrderFragment fragment;

    private MyOrderResultCallback(MyOrderFragment.InnerMyOrderFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(MyOrderFragment.InnerMyOrderFragment fragment) {
        return new MyOrderResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(MyOrderFragment.InnerMyOrderFragment fragment) {
        return new MyOrderResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Any other result type throws ClassCastException; null passes the cast and arrives as
        // null.
        fragment.updateDataListWithResult((OrderListResult)result);
    }
}
