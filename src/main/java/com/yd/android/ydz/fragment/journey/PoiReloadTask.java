/*
 * Supplies one page of POIs to a DataFetcher for the non-search POI chooser. The task keeps a
 * fragment and a page index, and produce calls that fragment's loadPois with the index and returns
 * the result.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;

final class PoiReloadTask implements DataFetcher.ResultSupplier {
    private final ChoosePoiFragment.InnerChoosePoiFragment fragment;
    /**
     * Held unchanged for the task's life; each page needs its own instance.
     */
    private final int pageIndex;

    private PoiReloadTask(ChoosePoiFragment.InnerChoosePoiFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    public static DataFetcher.ResultSupplier create(ChoosePoiFragment.InnerChoosePoiFragment fragment, int pageIndex) {
        return new PoiReloadTask(fragment, pageIndex);
    }

    private static DataFetcher.ResultSupplier newInstance(ChoosePoiFragment.InnerChoosePoiFragment fragment, int pageIndex) {
        return new PoiReloadTask(fragment, pageIndex);
    }

    @Override
    public Object produce() {
        return this.fragment.loadPois(this.pageIndex);
    }
}
