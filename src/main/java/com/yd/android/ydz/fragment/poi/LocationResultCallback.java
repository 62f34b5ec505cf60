package com.yd.android.ydz.fragment.poi;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GeoInfoResult;

/**
 * Hands the fetched result to onGeoInfoLoaded. The cast fails on anything but a GeoInfoResult;
 * null passes through.
 */
final class LocationResultCallback implements DataFetcher.ResultCallback {

    private final LocationListFragment fragment;

    private LocationResultCallback(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(LocationListFragment fragment) {
        return new LocationResultCallback(fragment);
    }

    @Override
    public void onResult(Object arg) {
        fragment.onGeoInfoLoaded((GeoInfoResult) arg);
    }
}
