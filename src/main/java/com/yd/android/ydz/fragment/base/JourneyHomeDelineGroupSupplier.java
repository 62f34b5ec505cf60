package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the DataFetcher result by calling quitGroupRequest on the fragment, which stays
 * referenced until this is dropped.
 */
final class JourneyHomeDelineGroupSupplier implements DataFetcher.ResultSupplier {

    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeDelineGroupSupplier(JourneyHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier of(JourneyHomeV3Fragment fragment) {
        return new JourneyHomeDelineGroupSupplier(
                fragment);
    }

    @Override
    public Object produce() {
        return fragment.quitGroupRequest();
    }

}
