/*
 * Wraps JourneyHomeV2Fragment.fetchGroupInfo as a DataFetcher supplier, so the fetcher decides
 * when and where the fetch runs.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;


/**
 * produce() returns the result of fetchGroupInfo unchanged. The work runs only when
 * DataFetcher calls produce().
 */
final class JourneyHomeV2ReloadSupplier implements DataFetcher.ResultSupplier {
    /**
     * Set once at construction. Every produce() call reads from this same fragment.
     */
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2ReloadSupplier(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way other code can build one, because the constructor is private.
     */
    public static DataFetcher.ResultSupplier create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2ReloadSupplier(fragment);
    }

    private static DataFetcher.ResultSupplier newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2ReloadSupplier(fragment);
    }

    @Override
    public Object produce() {
        // Each call runs a fresh fetchGroupInfo. Nothing is cached between calls.
        return this.fragment.fetchGroupInfo();
    }
}
