/*
 * Callback that hands a fetched order list, cast to OrderListResult, to geekBusinessList on the
 * inner order fragment it holds; both static factories return a new instance bound to that
 * fragment.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.OrderListResult;


final /* synthetic */ class GeekBusinessListConsumer implements DataFetcher.ResultCallback {
    private final GeekOrderFragment.InnerGeekOrderFragment fragment;

    private GeekBusinessListConsumer(GeekOrderFragment.InnerGeekOrderFragment innerGeekOrderFragment) {
        this.fragment = innerGeekOrderFragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(GeekOrderFragment.InnerGeekOrderFragment the) {
        return new GeekBusinessListConsumer(the);
    }

    private static DataFetcher.ResultCallback create(GeekOrderFragment.InnerGeekOrderFragment the) {
        return new GeekBusinessListConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // A result that is not an OrderListResult throws ClassCastException; null passes through
        // to the fragment.
        this.fragment.geekBusinessList((OrderListResult) obj);
    }
}
