/*
 * DataFetcher.ResultSupplier whose produce returns whatever
 * JourneyHomeV2Fragment.deleteGroupRequest returns, without wrapping or checking it.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

final class JourneyHomeV2DelineGroupSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2DelineGroupSupplier(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        this.fragment = journeyHomeV2Fragment;
    }

    /**
     * Creates a new supplier per call, and the fragment is the only state it holds.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        return new JourneyHomeV2DelineGroupSupplier(journeyHomeV2Fragment);
    }

    private static DataFetcher.ResultSupplier create(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        return new JourneyHomeV2DelineGroupSupplier(journeyHomeV2Fragment);
    }

    @Override
    public Object produce() {
        // This runs each time produce runs, so repeated produce calls repeat the fragment call.
        return this.fragment.deleteGroupRequest();
    }
}
