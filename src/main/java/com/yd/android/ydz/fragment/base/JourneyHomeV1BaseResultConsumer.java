/*
 * Adapts DataFetcher's untyped result callback to one typed method of JourneyHomeV1Fragment, so
 * the fetcher never needs the fragment's type.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;


/**
 * Passes each DataFetcher result to the fragment's onDeleteResult.
 */
final class JourneyHomeV1BaseResultConsumer implements DataFetcher.ResultCallback {
    /**
     * Set once at construction. Each fetched result goes to this fragment, which stays reachable
     * while the fetcher holds this callback.
     */
    private final JourneyHomeV1Fragment fragment;

    private JourneyHomeV1BaseResultConsumer(JourneyHomeV1Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way other code can build one, because the constructor is private.
     */
    public static DataFetcher.ResultCallback create(JourneyHomeV1Fragment fragment) {
        return new JourneyHomeV1BaseResultConsumer(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV1Fragment fragment) {
        return new JourneyHomeV1BaseResultConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A null result reaches onDeleteResult as null. A non-null object that is not a BaseResult
        // throws ClassCastException here.
        this.fragment.onDeleteResult((BaseResult) result);
    }
}
