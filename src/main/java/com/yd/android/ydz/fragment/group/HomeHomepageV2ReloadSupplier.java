/*
 * Offers DataFetcher one shared, stateless producer; each produce call runs the static
 * HomeHomepageV2Fragment.loadRecommendV2Result and returns its value as a plain Object.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

final class HomeHomepageV2ReloadSupplier implements DataFetcher.ResultSupplier {
    private static final DataFetcher.ResultSupplier INSTANCE;

    static {
        INSTANCE = new HomeHomepageV2ReloadSupplier();
    }

    public static DataFetcher.ResultSupplier instance() {
        return INSTANCE;
    }

    private HomeHomepageV2ReloadSupplier() {
    }

    @Override
    public Object produce() {
        return HomeHomepageV2Fragment.loadRecommendV2Result();
    }
}
