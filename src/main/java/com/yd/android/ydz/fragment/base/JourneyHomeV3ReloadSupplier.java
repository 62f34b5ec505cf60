/*
 * DataFetcher.ResultSupplier whose produce returns JourneyHomeV3Fragment.reloadGroupInfoRequest
 * unchanged.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

final class JourneyHomeV3ReloadSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3ReloadSupplier(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Builds a new supplier on each call, bound to the given fragment.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3ReloadSupplier(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultSupplier create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3ReloadSupplier(journeyHomeV3Fragment);
    }

    @Override
    public Object produce() {
        // This runs on each produce call, not when the supplier is created, so every fetch calls
        // the fragment again.
        return this.fragment.reloadGroupInfoRequest();
    }
}
