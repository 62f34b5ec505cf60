/*
 * A single shared DataFetcher.ResultCallback for requests whose outcome is not used: each result
 * is cast to BaseResult and given to PayPresenter.ignoreResult, which has an empty body.
 */
package com.yd.android.ydz.business.pay;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class IgnoreResultCallback implements DataFetcher.ResultCallback {

    private static final IgnoreResultCallback INSTANCE = new IgnoreResultCallback();


    private IgnoreResultCallback() {
    }

    public static DataFetcher.ResultCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResult(Object t) {
        PayPresenter.ignoreResult((BaseResult) t);
    }
}
