package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the fetch for one page of hotels. pageIndex is fixed at creation, so each reload with a
 * different start offset needs a new instance.
 */
final class HotelAddReloadCallback implements DataFetcher.ResultSupplier {

    private final HotelListFragment.InnerAddHotelFragment fragment;
    private final int pageIndex;

    private HotelAddReloadCallback(HotelListFragment.InnerAddHotelFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    public static DataFetcher.ResultSupplier create(HotelListFragment.InnerAddHotelFragment fragment, int pageIndex) {
        return new HotelAddReloadCallback(fragment, pageIndex);
    }

    private static DataFetcher.ResultSupplier createInternal(HotelListFragment.InnerAddHotelFragment fragment,
            int pageIndex) {
        return new HotelAddReloadCallback(fragment, pageIndex);
    }

    @Override
    public Object produce() {
        return fragment.loadPage(pageIndex);
    }
}
