/*
 * Supplies the search screen's hot-word list as a data-fetcher result. One shared, stateless
 * instance serves every caller, and produce returns JourneySearchFragment.loadHotwords().
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;

final class EmptySearchSupplier implements DataFetcher.ResultSupplier {
    private static final EmptySearchSupplier INSTANCE = new EmptySearchSupplier();

    private EmptySearchSupplier() {
    }

    public static DataFetcher.ResultSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object produce() {
        return JourneySearchFragment.loadHotwords();
    }
}
