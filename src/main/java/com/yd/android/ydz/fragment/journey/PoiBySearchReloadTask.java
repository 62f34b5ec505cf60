/*
 * Supplies one page of POI search results to a DataFetcher. The task binds the search-screen POI
 * fragment to a page index, and produce returns whatever that fragment's loadPoiPage gives for the
 * page.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;

final class PoiBySearchReloadTask implements DataFetcher.ResultSupplier {
    private final ChoosePoiBySearchFragment.InnerChoosePoiFragment fragment;
    /**
     * Set once in the constructor; a different page needs a new task from create.
     */
    private final int pageIndex;

    private PoiBySearchReloadTask(ChoosePoiBySearchFragment.InnerChoosePoiFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    public static DataFetcher.ResultSupplier create(ChoosePoiBySearchFragment.InnerChoosePoiFragment fragment, int pageIndex) {
        return new PoiBySearchReloadTask(fragment, pageIndex);
    }

    private static DataFetcher.ResultSupplier newInstance(ChoosePoiBySearchFragment.InnerChoosePoiFragment fragment, int pageIndex) {
        return new PoiBySearchReloadTask(fragment, pageIndex);
    }

    @Override
    public Object produce() {
        return this.fragment.loadPoiPage(this.pageIndex);
    }
}
