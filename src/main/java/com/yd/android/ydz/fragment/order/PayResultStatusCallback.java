package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Holds no state, so a single shared instance forwards to the static onUnionPayStatusQueried.
 */
final class PayResultStatusCallback implements DataFetcher.ResultCallback {

    private static final PayResultStatusCallback INSTANCE = new PayResultStatusCallback();

    private PayResultStatusCallback(){
    }

    public static DataFetcher.ResultCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResult(Object result) {
        PayResultFragment.onUnionPayStatusQueried((BaseResult)result);
    }
}
