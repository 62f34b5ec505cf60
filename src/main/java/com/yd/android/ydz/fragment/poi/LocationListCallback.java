package com.yd.android.ydz.fragment.poi;

import com.yd.android.common.DataFetcher;

import java.util.List;

/**
 * Hands the fetched result to onLocalListLoaded. A non-List fails at the cast; null passes through.
 */
final class LocationListCallback implements DataFetcher.ResultCallback {

    private final LocationListFragment fragment;

    private LocationListCallback(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(LocationListFragment fragment) {
        return new LocationListCallback(fragment);
    }

    @Override
    public void onResult(Object arg) {
        fragment.onLocalListLoaded((List) arg);
    }
}
