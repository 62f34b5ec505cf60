/*
 * Supplies one page of hotel search results to a DataFetcher. The task binds a hotel fragment to a
 * page index, and produce asks that fragment's loadHotelPage for the page and returns its result
 * unchanged.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;

final class HotelReloadTask implements DataFetcher.ResultSupplier {
    private final ChooseHotelBySearchFragment.InnerAddHotelFragment fragment;
    /**
     * Fixed at creation, so each page request needs its own task.
     */
    private final int pageIndex;

    private HotelReloadTask(ChooseHotelBySearchFragment.InnerAddHotelFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    public static DataFetcher.ResultSupplier create(ChooseHotelBySearchFragment.InnerAddHotelFragment fragment, int pageIndex) {
        return new HotelReloadTask(fragment, pageIndex);
    }

    private static DataFetcher.ResultSupplier newInstance(ChooseHotelBySearchFragment.InnerAddHotelFragment fragment, int pageIndex) {
        return new HotelReloadTask(fragment, pageIndex);
    }

    @Override
    public Object produce() {
        return this.fragment.loadHotelPage(this.pageIndex);
    }
}
