/*
 * Routes a completed fetch's result, cast to BaseResult, to
 * AdjustDateDestinationFragment.baseNetOperateResult.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class AdjustDateBaseResultCallback implements DataFetcher.ResultCallback{
    private final AdjustDateDestinationFragment fragment;

    private AdjustDateBaseResultCallback(AdjustDateDestinationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is how callers outside the class get an
     * instance, typed only as the ResultCallback interface.
     */
    public static DataFetcher.ResultCallback create(AdjustDateDestinationFragment fragment) {
        return  new AdjustDateBaseResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(AdjustDateDestinationFragment fragment) {
        return  new AdjustDateBaseResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Any object that is not a BaseResult throws ClassCastException here, and null is passed
        // through to the fragment unchanged.
        this.fragment.baseNetOperateResult((BaseResult) result);
    }
}
