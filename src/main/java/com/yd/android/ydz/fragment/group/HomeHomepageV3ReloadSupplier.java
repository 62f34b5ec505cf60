/*
 * Offers DataFetcher one shared, stateless producer; each produce call returns the value of the
 * static HomeHomepageV3Fragment.fetchRecommendResult, unchanged, as an Object.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

final class HomeHomepageV3ReloadSupplier implements DataFetcher.ResultSupplier {
    private static final DataFetcher.ResultSupplier INSTANCE;

    static {
        INSTANCE = new HomeHomepageV3ReloadSupplier();
    }

    public static DataFetcher.ResultSupplier instance() {
        return INSTANCE;
    }

    private HomeHomepageV3ReloadSupplier() {
    }

    @Override
    public Object produce() {
        return HomeHomepageV3Fragment.fetchRecommendResult();
    }
}
