package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Asks the fragment anew on each produce call. The result is returned as an unchecked Object,
 * which callers must cast to the expected result type.
 */
final class JourneyHomeV3PlanDetailSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3PlanDetailSupplier(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3PlanDetailSupplier(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultSupplier create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3PlanDetailSupplier(journeyHomeV3Fragment);
    }

    @Override
    public Object produce() {
        return this.fragment.requestSimilarJourneys();
    }
}
