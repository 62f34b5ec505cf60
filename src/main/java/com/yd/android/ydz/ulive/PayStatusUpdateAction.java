package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class PayStatusUpdateAction implements DataFetcher.ResultCallback {

    /**
     * Holds no fragment because onUnionPayStatusLoaded is static, so a single shared instance is
     * enough.
     */
    private static final PayStatusUpdateAction instance = new PayStatusUpdateAction();

    private PayStatusUpdateAction() {
    }

    public static DataFetcher.ResultCallback getInstance() {
        return instance;
    }

    @Override
    public void onResult(Object o) {
        MyDiamondFragment.onUnionPayStatusLoaded((BaseResult) o);
    }
}
