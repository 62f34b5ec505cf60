/*
 * Offers DataFetcher one shared, stateless producer; each produce call returns the value of the
 * static InnerHomeFindFragment.loadRecommendResult, without needing any fragment instance.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

final class HomeFindReloadSupplier implements DataFetcher.ResultSupplier {
    private static final DataFetcher.ResultSupplier INSTANCE;

    static {
        INSTANCE = new HomeFindReloadSupplier();
    }

    public static DataFetcher.ResultSupplier instance() {
        return INSTANCE;
    }

    private HomeFindReloadSupplier() {
    }

    @Override
    public Object produce() {
        return HomeHomepageFragment.InnerHomeFindFragment.loadRecommendResult();
    }
}
