/*
 * Offers DataFetcher one shared, stateless producer; each produce call returns what the static
 * HomeHotFragment.fetchHomeResult returns, passed back as a plain Object.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

final class HomeHotReloadSupplier implements DataFetcher.ResultSupplier {
    private static final DataFetcher.ResultSupplier INSTANCE;

    static {
        INSTANCE = new HomeHotReloadSupplier();
    }

    public static DataFetcher.ResultSupplier instance() {
        return INSTANCE;
    }

    private HomeHotReloadSupplier() {
    }

    @Override
    public Object produce() {
        return HomeHotFragment.fetchHomeResult();
    }
}
