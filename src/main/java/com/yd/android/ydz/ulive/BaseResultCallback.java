package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * This callback holds no state, so one shared instance serves every request. Results go to
 * PlayLiveViewManager.discardResult.
 */
final class BaseResultCallback implements DataFetcher.ResultCallback {
    private static final BaseResultCallback INSTANCE = new BaseResultCallback();

    private BaseResultCallback() {
    }

    public static DataFetcher.ResultCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResult(Object result) {
        PlayLiveViewManager.discardResult((BaseResult) result);
    }
}
