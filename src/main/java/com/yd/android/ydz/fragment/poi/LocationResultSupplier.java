package com.yd.android.ydz.fragment.poi;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.PlaceInfo;

/**
 * Result supplier that calls LocationListFragment.fetchGeoInfo with the place and index fixed at
 * creation.
 */
final class LocationResultSupplier implements DataFetcher.ResultSupplier {

    private final PlaceInfo place;
    private final int index;

    private LocationResultSupplier(PlaceInfo place, int index) {
        this.place = place;
        this.index = index;
    }

    public static DataFetcher.ResultSupplier create(PlaceInfo place, int index) {
        return new LocationResultSupplier(place, index);
    }

    @Override
    public Object produce() {
        return LocationListFragment.fetchGeoInfo(place, index);
    }
}
