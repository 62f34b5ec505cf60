/*
 * Routes each DataFetcher result to one HomeHotFragment by casting it to FoundHomeResult and
 * calling updateFoundHome; each create call makes a new callback bound to the given fragment.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.FoundHomeResult;

final class HomeHotFoundHomeConsumer implements DataFetcher.ResultCallback {
    public static DataFetcher.ResultCallback create(HomeHotFragment fragment) {
        return new HomeHotFoundHomeConsumer(fragment);
    }

    private static DataFetcher.ResultCallback wrap(HomeHotFragment fragment) {
        return new HomeHotFoundHomeConsumer(fragment);
    }

    private final HomeHotFragment fragment;

    private HomeHotFoundHomeConsumer(HomeHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A result of another type throws ClassCastException, and null passes the cast unchanged.
        this.fragment.updateFoundHome((FoundHomeResult) result);
    }
}
