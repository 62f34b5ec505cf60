/*
 * Finishes a remove-arrange fetch for a JourneyCardFragment: create captures the fragment, and
 * onResult hands it and the fetched value to the static
 * DeleteDayCallback.handleRemoveArrangeResult, so no DeleteDayCallback instance is needed.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Passes the remove-arrange outcome to the static handler along with the fragment. The cast needs
 * a BaseResult or null.
 */
final class RemoveArrangeResultCallback implements DataFetcher.ResultCallback {

    /**
     * Passed as the first argument on every onResult call.
     */
    private final JourneyCardFragment fragment;

    private RemoveArrangeResultCallback(JourneyCardFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(JourneyCardFragment fragment) {
        return new RemoveArrangeResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback createInternal(JourneyCardFragment fragment) {
        return new RemoveArrangeResultCallback(fragment);
    }

    @Override
    public void onResult(Object v) {
        DeleteDayCallback.handleRemoveArrangeResult(fragment, (BaseResult) v);
    }
}
