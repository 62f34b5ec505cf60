/*
 * Packs a place and page index into a DataFetcher supplier. The fetch runs only when produce is
 * called, and each call repeats it with the same stored arguments.
 */
package com.yd.android.ydz.fragment.poi;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.PlaceInfo;

/**
 * Result supplier that calls LocationListFragment.fetchGeoInfo with the place and page fixed at
 * creation.
 */
final class LocationResultSupplier implements DataFetcher.ResultSupplier {

    private final PlaceInfo place;
    private final int page;

    private LocationResultSupplier(PlaceInfo place, int page) {
        this.place = place;
        this.page = page;
    }

    /**
     * The constructor is private, so this is the only way to build one.
     */
    public static DataFetcher.ResultSupplier create(PlaceInfo place, int page) {
        return new LocationResultSupplier(place, page);
    }

    @Override
    public Object produce() {
        return LocationListFragment.fetchGeoInfo(place, page);
    }
}
