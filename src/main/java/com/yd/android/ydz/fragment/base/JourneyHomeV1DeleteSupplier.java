package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;


/**
 * produce() returns whatever fetchDeleteResult returns, unchanged. It adds no threading, caching
 * or error handling of its own.
 */
final class JourneyHomeV1DeleteSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV1Fragment fragment;

    private JourneyHomeV1DeleteSupplier(JourneyHomeV1Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(JourneyHomeV1Fragment fragment) {
        return new JourneyHomeV1DeleteSupplier(fragment);
    }

    private static DataFetcher.ResultSupplier newInstance(JourneyHomeV1Fragment fragment) {
        return new JourneyHomeV1DeleteSupplier(fragment);
    }

    @Override
    public Object produce() {
        return this.fragment.fetchDeleteResult();
    }
}
