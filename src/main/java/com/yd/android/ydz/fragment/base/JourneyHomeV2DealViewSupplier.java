/*
 * Supplies the request object for a DataFetcher fetch: produce calls
 * JourneyHomeV2Fragment.toggleFavoriteRequest and returns its result untouched.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

final class JourneyHomeV2DealViewSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2DealViewSupplier(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        this.fragment = journeyHomeV2Fragment;
    }

    /**
     * Returns a new supplier on each call, bound to the given fragment.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        return new JourneyHomeV2DealViewSupplier(journeyHomeV2Fragment);
    }

    private static DataFetcher.ResultSupplier create(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        return new JourneyHomeV2DealViewSupplier(journeyHomeV2Fragment);
    }

    @Override
    public Object produce() {
        // The fragment is read when produce runs, not when the supplier is built.
        return this.fragment.toggleFavoriteRequest();
    }
}
