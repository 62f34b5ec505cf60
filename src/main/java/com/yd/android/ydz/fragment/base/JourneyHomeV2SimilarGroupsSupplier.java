package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;


/**
 * produce() returns the result of fetchSimilarGroups unchanged. The work runs only when
 * DataFetcher calls produce().
 */
final class JourneyHomeV2SimilarGroupsSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2SimilarGroupsSupplier(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2SimilarGroupsSupplier(fragment);
    }

    private static DataFetcher.ResultSupplier newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2SimilarGroupsSupplier(fragment);
    }

    @Override
    public Object produce() {
        return this.fragment.fetchSimilarGroups();
    }
}
