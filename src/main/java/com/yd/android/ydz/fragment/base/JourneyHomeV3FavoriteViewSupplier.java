/*
 * DataFetcher.ResultSupplier whose produce returns the result of
 * JourneyHomeV3Fragment.toggleFavoriteRequest as is.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

final class JourneyHomeV3FavoriteViewSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3FavoriteViewSupplier(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Returns a new supplier on each call, bound to the given fragment.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3FavoriteViewSupplier(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultSupplier create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3FavoriteViewSupplier(journeyHomeV3Fragment);
    }

    @Override
    public Object produce() {
        // The fragment method runs on each produce call, not when the supplier is built.
        return this.fragment.toggleFavoriteRequest();
    }
}
