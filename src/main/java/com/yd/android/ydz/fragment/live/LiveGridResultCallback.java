/*
 * Hands a finished DataFetcher load to its LiveGridPlaybackFragment. The result is cast to
 * LiveIntroItemListResult and passed to updateDataListWithResult. The fragment is fixed for the
 * callback's life by create.
 */
package com.yd.android.ydz.fragment.live;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemListResult;

/**
 * {@link LiveGridPlaybackFragment}的列表结果回调
 */
final class LiveGridResultCallback implements DataFetcher.ResultCallback {

    private final LiveGridPlaybackFragment fragment;

    private LiveGridResultCallback(LiveGridPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(LiveGridPlaybackFragment fragment) {
        return new LiveGridResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Any other non-null result type throws ClassCastException here; a null result reaches the
        // fragment as null.
        fragment.updateDataListWithResult((LiveIntroItemListResult) result);
    }
}
