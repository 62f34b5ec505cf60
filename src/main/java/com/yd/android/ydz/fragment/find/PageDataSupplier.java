package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;

/**
 * Loads one page of search data. The position is fixed at creation, so each page needs its own
 * instance.
 */
final class PageDataSupplier implements DataFetcher.ResultSupplier {
    private final JourneySearchFragment fragment;
    private final int position;

    private PageDataSupplier(JourneySearchFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static DataFetcher.ResultSupplier create(JourneySearchFragment fragment, int position) {
        return new PageDataSupplier(fragment, position);
    }

    @Override
    public Object produce() {
        return fragment.loadPage(position);
    }
}
