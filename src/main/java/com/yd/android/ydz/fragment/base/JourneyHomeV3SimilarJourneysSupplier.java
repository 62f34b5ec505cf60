package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Asks the fragment anew on each produce call. The result is returned as an unchecked Object,
 * which callers must cast to the expected result type.
 */
final class JourneyHomeV3SimilarJourneysSupplier implements DataFetcher.ResultSupplier {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3SimilarJourneysSupplier(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3SimilarJourneysSupplier(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultSupplier create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3SimilarJourneysSupplier(journeyHomeV3Fragment);
    }

    @Override
    public Object produce() {
        return this.fragment.requestSimilarJourneys();
    }
}
