/*
 * Hands a DataFetcher result to the fragment's static onDeleteResult after casting it to
 * BaseResult. A result of any other type throws ClassCastException at that cast.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Result callback that passes the fetched result, with the fragment given at creation, to
 * AdjustDateDestinationFragment.onDeleteResult.
 */
final class AdjustDateResultCallback implements DataFetcher.ResultCallback {

    /**
     * Kept for the callback's lifetime and passed as the first argument, because onDeleteResult is
     * static and takes the fragment explicitly.
     */
    private final AdjustDateDestinationFragment fragment;

    private AdjustDateResultCallback(AdjustDateDestinationFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(AdjustDateDestinationFragment fragment) {
        return new AdjustDateResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback createInternal(AdjustDateDestinationFragment fragment) {
        return new AdjustDateResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        AdjustDateDestinationFragment.onDeleteResult(this.fragment, (BaseResult) result);
    }
}
