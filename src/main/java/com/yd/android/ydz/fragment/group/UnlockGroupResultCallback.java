/*
 * Forwards an unlock result, cast to IdUrlMsgResult, to
 * AdjustDateDestinationFragment.updateUnlockGroup.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class UnlockGroupResultCallback implements DataFetcher.ResultCallback {
    private final AdjustDateDestinationFragment fragment;

    private UnlockGroupResultCallback(AdjustDateDestinationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so callers get instances only through this factory, typed as
     * ResultCallback.
     */
    public static DataFetcher.ResultCallback create(AdjustDateDestinationFragment fragment) {
        return  new UnlockGroupResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(AdjustDateDestinationFragment fragment) {
        return  new UnlockGroupResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Another result type throws ClassCastException, and a null result reaches
        // updateUnlockGroup as null.
        this.fragment.updateUnlockGroup((IdUrlMsgResult) result);
    }
}
