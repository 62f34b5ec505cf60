/*
 * produce() calls the static loadRecommendGroups of RecommendGroupIntroFragment with the page
 * fixed at construction. No fragment instance is needed, and repeated calls ask for the same page.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;


/**
 * Runs the recommended-group reload for the page given to of().
 */
final class RecommendGroupReloadSupplier implements DataFetcher.ResultSupplier {
    private final int page;

    private RecommendGroupReloadSupplier(int page) {
        this.page = page;
    }

    public static DataFetcher.ResultSupplier of(int page) {
        return new RecommendGroupReloadSupplier(page);
    }

    private static DataFetcher.ResultSupplier create(int page) {
        return new RecommendGroupReloadSupplier(page);
    }

    @Override
    public Object produce() {
        return AssociationJourneyListFragment.RecommendGroupIntroFragment.loadRecommendGroups(this.page);
    }
}
