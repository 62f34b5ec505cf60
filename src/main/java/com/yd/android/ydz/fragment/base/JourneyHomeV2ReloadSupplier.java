package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;


/**
 * produce() returns the result of fetchGroupInfo unchanged. The work runs only when
 * DataFetcher calls produce().
 */
final class JourneyHomeV2ReloadSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2ReloadSupplier(JourneyHomeV2Fragment environutil) {
        this.fragment = environutil;
    }

    public static DataFetcher.ResultSupplier create(JourneyHomeV2Fragment environutil) {
        return new JourneyHomeV2ReloadSupplier(environutil);
    }

    private static DataFetcher.ResultSupplier newInstance(JourneyHomeV2Fragment environutil) {
        return new JourneyHomeV2ReloadSupplier(environutil);
    }

    @Override
    public Object produce() {
        return this.fragment.fetchGroupInfo();
    }
}
