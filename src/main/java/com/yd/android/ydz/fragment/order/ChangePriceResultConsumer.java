/*
 * Callback that forwards a fetch result, cast to BaseResult, to onChangePriceResult on the
 * change-price fragment captured by either static factory.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;


final /* synthetic */ class ChangePriceResultConsumer implements DataFetcher.ResultCallback {
    private final GeekOrderChangePriceFragment fragment;

    private ChangePriceResultConsumer(GeekOrderChangePriceFragment geekOrderChangePriceFragment) {
        this.fragment = geekOrderChangePriceFragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(GeekOrderChangePriceFragment the) {
        return new ChangePriceResultConsumer(the);
    }

    static DataFetcher.ResultCallback create(GeekOrderChangePriceFragment the) {
        return new ChangePriceResultConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // The cast accepts BaseResult or any subclass; null passes through, and any other type
        // throws ClassCastException.
        this.fragment.onChangePriceResult((BaseResult) obj);
    }
}
