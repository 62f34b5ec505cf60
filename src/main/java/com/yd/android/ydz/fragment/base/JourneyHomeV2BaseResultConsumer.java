/*
 * Adapts DataFetcher's untyped result callback to one typed method of JourneyHomeV2Fragment, so
 * the fetcher never needs the fragment's type.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;


/**
 * Passes each DataFetcher result to the fragment's onGroupDeleted.
 */
final class JourneyHomeV2BaseResultConsumer implements DataFetcher.ResultCallback {
    /**
     * Set once at construction. Each fetched result goes to this fragment, which stays reachable
     * while the fetcher holds this callback.
     */
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2BaseResultConsumer(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way other code can build one, because the constructor is private.
     */
    public static DataFetcher.ResultCallback create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2BaseResultConsumer(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2BaseResultConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A null result reaches onGroupDeleted as null. A non-null object that is not a BaseResult
        // throws ClassCastException here.
        this.fragment.onGroupDeleted((BaseResult) result);
    }
}
