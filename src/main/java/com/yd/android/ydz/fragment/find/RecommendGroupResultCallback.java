/*
 * Delivers a fetched group list to RecommendGroupIntroFragment's updateDataListWithResult.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;


final class RecommendGroupResultCallback implements DataFetcher.ResultCallback {
    /**
     * The fragment instance that receives every result passed to this callback.
     */
    private final AssociationJourneyListFragment.RecommendGroupIntroFragment fragment;

    private RecommendGroupResultCallback(AssociationJourneyListFragment.RecommendGroupIntroFragment recommendGroupIntroFragment) {
        this.fragment = recommendGroupIntroFragment;
    }

    public static DataFetcher.ResultCallback of(AssociationJourneyListFragment.RecommendGroupIntroFragment recommendGroupIntroFragment) {
        return new RecommendGroupResultCallback(recommendGroupIntroFragment);
    }

    private static DataFetcher.ResultCallback create(AssociationJourneyListFragment.RecommendGroupIntroFragment recommendGroupIntroFragment) {
        return new RecommendGroupResultCallback(recommendGroupIntroFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The object is cast to GroupInfoListResult and then viewed as the ListRequestResult that
        // updateDataListWithResult takes. Any other result type fails the first cast with
        // ClassCastException.
        this.fragment.updateDataListWithResult((ListRequestResult) ((GroupInfoListResult) obj));
    }
}
