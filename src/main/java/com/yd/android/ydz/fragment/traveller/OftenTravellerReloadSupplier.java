package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

final class OftenTravellerReloadSupplier implements DataFetcher.ResultSupplier
{
    /**
     * The int is copied when the supplier is made, so later changes to the caller's value don't
     * reach produce().
     */
    private final int page;

    private OftenTravellerReloadSupplier( final int n )
    {
        this.page = n;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(final int n) {
        return new OftenTravellerReloadSupplier(n);
    }

    private static DataFetcher.ResultSupplier create(final int n) {
        return new OftenTravellerReloadSupplier(n);
    }

    @Override
    public Object produce() {
        return OftenTravellerListFragment.loadPage(this.page);
    }
}
