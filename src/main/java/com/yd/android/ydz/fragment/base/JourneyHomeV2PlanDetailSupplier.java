package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;


/**
 * produce() returns the result of fetchSimilarGroups unchanged. The work runs only when
 * DataFetcher calls produce().
 */
final class JourneyHomeV2PlanDetailSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2PlanDetailSupplier(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2PlanDetailSupplier(fragment);
    }

    private static DataFetcher.ResultSupplier newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2PlanDetailSupplier(fragment);
    }

    @Override
    public Object produce() {
        return this.fragment.fetchSimilarGroups();
    }
}
