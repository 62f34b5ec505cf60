package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;


/**
 * Runs the recommended-group reload from the start value given to of().
 */
final class RecommendGroupReloadSupplier implements DataFetcher.ResultSupplier {
    private final int start;

    private RecommendGroupReloadSupplier(int i) {
        this.start = i;
    }

    public static DataFetcher.ResultSupplier of(int i) {
        return new RecommendGroupReloadSupplier(i);
    }

    private static DataFetcher.ResultSupplier create(int i) {
        return new RecommendGroupReloadSupplier(i);
    }

    @Override
    public Object produce() {
        // Static call: the result does not depend on any fragment instance.
        return AssociationJourneyListFragment.RecommendGroupIntroFragment.loadRecommendGroups(this.start);
    }
}
