package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

/**
 * Delivers the result to the fragment's updateCopyGroup.
 */
final class CopyGroupResultCallback implements DataFetcher.ResultCallback {
    private final NewChooseTravelDateFragment fragment;

    private CopyGroupResultCallback(NewChooseTravelDateFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(NewChooseTravelDateFragment fragment) {
        return  new CopyGroupResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(NewChooseTravelDateFragment fragment) {
        return  new CopyGroupResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result that is not an IdUrlMsgResult throws ClassCastException; null passes the cast.
        this.fragment.updateCopyGroup((IdUrlMsgResult) result);
    }
}
