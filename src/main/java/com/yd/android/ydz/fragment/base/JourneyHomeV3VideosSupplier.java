package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Unlike the PlanInfo variant, this supplier captures only the fragment, so produce takes its
 * inputs from fragment state at call time.
 */
final class JourneyHomeV3VideosSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3VideosSupplier(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3VideosSupplier(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultSupplier create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3VideosSupplier(journeyHomeV3Fragment);
    }

    @Override
    public Object produce() {
        return this.fragment.requestVideos();
    }
}
