/*
 * Passes each DataFetcher result to updateDataListWithResult on one
 * JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment. Each create call builds a new
 * callback that keeps its fragment for as long as the callback is alive.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

final class JourneyListByTopicV2ResultConsumer implements DataFetcher.ResultCallback {
    public static DataFetcher.ResultCallback create(JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment fragment) {
        return new JourneyListByTopicV2ResultConsumer(fragment);
    }

    private static DataFetcher.ResultCallback wrap(JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment fragment) {
        return new JourneyListByTopicV2ResultConsumer(fragment);
    }

    private final JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment fragment;

    private JourneyListByTopicV2ResultConsumer(JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // The cast to GroupInfoListResult rejects any other result type with a ClassCastException.
        // The cast to ListRequestResult then matches the fragment method's parameter, and a null
        // result survives both casts.
        this.fragment.updateDataListWithResult((ListRequestResult) ((GroupInfoListResult) result));
    }
}
