/*
 * Result supplier that defers loading one page of groups until DataFetcher calls produce.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;

/**
 * Keeps the page number so the background fetch can pass it to
 * AssociationJourneyListFragment.MyGroupIntroFragment.loadMyGroups.
 */
final class ReloadPageSupplier implements DataFetcher.ResultSupplier {

    private final int page;

    private ReloadPageSupplier(int page) {
        this.page = page;
    }

    public static DataFetcher.ResultSupplier of(int page) {
        return new ReloadPageSupplier(page);
    }

    private static DataFetcher.ResultSupplier create(int page) {
        return new ReloadPageSupplier(page);
    }

    @Override
    public Object produce() {
        // The page is fixed when of is called, so loading another page needs a new supplier.
        return AssociationJourneyListFragment.MyGroupIntroFragment.loadMyGroups(page);
    }
}
