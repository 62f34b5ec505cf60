/*
 * Stateless singleton fetch callback that casts each result to BaseResult and forwards it to the
 * static MainActivity.onReadedByTypeResult; get() always returns the same shared instance.
 */
package com.yd.android.ydz.activity;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class ReadedByTypeCallback implements DataFetcher.ResultCallback {
    private static final ReadedByTypeCallback INSTANCE = new ReadedByTypeCallback();

    private ReadedByTypeCallback() {
    }

    public static DataFetcher.ResultCallback get() {
        return INSTANCE;
    }

    @Override
    public void onResult(Object obj) {
        MainActivity.onReadedByTypeResult((BaseResult) obj);
    }
}
