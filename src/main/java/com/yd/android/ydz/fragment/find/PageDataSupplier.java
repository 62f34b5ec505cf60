package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;

/**
 * Loads one page of search data. The page number is fixed at creation, so each page needs its own
 * instance.
 */
final class PageDataSupplier implements DataFetcher.ResultSupplier {
    private final JourneySearchFragment fragment;
    private final int pageNumber;

    private PageDataSupplier(JourneySearchFragment fragment, int pageNumber) {
        this.fragment = fragment;
        this.pageNumber = pageNumber;
    }

    public static DataFetcher.ResultSupplier create(JourneySearchFragment fragment, int pageNumber) {
        return new PageDataSupplier(fragment, pageNumber);
    }

    @Override
    public Object produce() {
        return fragment.loadPage(pageNumber);
    }
}
