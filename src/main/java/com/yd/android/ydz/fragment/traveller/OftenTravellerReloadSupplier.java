/*
 * Supplies a DataFetcher with OftenTravellerListFragment.loadPage for a page number fixed when the
 * supplier is built.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

final class OftenTravellerReloadSupplier implements DataFetcher.ResultSupplier
{
    /**
     * Captured by value, so later changes to the caller's variable do not affect a supplier
     * already built; built with 2, produce always loads page 2.
     */
    private final int page;

    private OftenTravellerReloadSupplier( final int page )
    {
        this.page = page;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(final int page) {
        return new OftenTravellerReloadSupplier(page);
    }

    private static DataFetcher.ResultSupplier create(final int page) {
        return new OftenTravellerReloadSupplier(page);
    }

    @Override
    public Object produce() {
        return OftenTravellerListFragment.loadPage(this.page);
    }
}
