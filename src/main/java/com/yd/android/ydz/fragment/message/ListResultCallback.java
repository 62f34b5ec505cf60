/*
 * Stateless callback that passes a BaseResult to the static RemindV2Fragment.onUpdateFinished.
 * With no fragment to capture, a single shared instance is used.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * updateDataListWithResult 中的结果回调
 */
final class ListResultCallback implements DataFetcher.ResultCallback {

    private static final ListResultCallback INSTANCE = new ListResultCallback();

    private ListResultCallback() {

    }

    @Override
    public void onResult(Object result) {
        // A result that is not a BaseResult throws ClassCastException before onUpdateFinished
        // runs.
        RemindV2Fragment.onUpdateFinished((BaseResult) result);
    }

    public static DataFetcher.ResultCallback getInstance() {
        return INSTANCE;
    }
}
