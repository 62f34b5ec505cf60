/*
 * Shared stateless supplier that obtains hotwords through the static
 * OnlineSearchFragment.fetchHotwords.
 */
package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;

final class OnlineSearchLoadSupplier implements DataFetcher.ResultSupplier {

    /**
     * One eagerly built instance suffices because produce reads no fields and depends on no
     * fragment.
     */
    private static final OnlineSearchLoadSupplier instance = new OnlineSearchLoadSupplier();

    private OnlineSearchLoadSupplier() {
    }

    public static DataFetcher.ResultSupplier getInstance() {
        return instance;
    }

    @Override
    public Object produce() {
        return OnlineSearchFragment.fetchHotwords();
    }
}
