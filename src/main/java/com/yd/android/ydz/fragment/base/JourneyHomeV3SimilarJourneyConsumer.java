/*
 * DataFetcher.ResultCallback that casts the fetched object to GroupInfoListResult and gives it to
 * JourneyHomeV3Fragment.updateSimilarJourney.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

final class JourneyHomeV3SimilarJourneyConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3SimilarJourneyConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Returns a fresh callback on each call, holding only the fragment.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3SimilarJourneyConsumer(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3SimilarJourneyConsumer(journeyHomeV3Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A result of any other type throws ClassCastException before the fragment is called,
        // while null passes through.
        this.fragment.updateSimilarJourney((GroupInfoListResult) obj);
    }
}
