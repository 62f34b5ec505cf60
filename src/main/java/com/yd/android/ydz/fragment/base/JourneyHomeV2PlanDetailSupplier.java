package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;


/**
 * produce() returns the result of fetchSimilarGroups unchanged. The work runs only when
 * DataFetcher calls produce().
 */
final class JourneyHomeV2PlanDetailSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2PlanDetailSupplier(JourneyHomeV2Fragment environutil) {
        this.fragment = environutil;
    }

    public static DataFetcher.ResultSupplier create(JourneyHomeV2Fragment environutil) {
        return new JourneyHomeV2PlanDetailSupplier(environutil);
    }

    private static DataFetcher.ResultSupplier newInstance(JourneyHomeV2Fragment environutil) {
        return new JourneyHomeV2PlanDetailSupplier(environutil);
    }

    @Override
    public Object produce() {
        return this.fragment.fetchSimilarGroups();
    }
}
