package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the fetch for one page of hotels. position is fixed at creation, so each reload with a
 * different start offset needs a new instance.
 */
final class HotelAddReloadCallback implements DataFetcher.ResultSupplier {

    private final HotelListFragment.InnerAddHotelFragment fragment;
    private final int position;

    private HotelAddReloadCallback(HotelListFragment.InnerAddHotelFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static DataFetcher.ResultSupplier create(HotelListFragment.InnerAddHotelFragment fragment, int position) {
        return new HotelAddReloadCallback(fragment, position);
    }

    private static DataFetcher.ResultSupplier createInternal(HotelListFragment.InnerAddHotelFragment fragment,
            int position) {
        return new HotelAddReloadCallback(fragment, position);
    }

    @Override
    public Object produce() {
        return fragment.loadPage(position);
    }
}
