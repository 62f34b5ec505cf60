/*
 * Hands each DataFetcher result to the updateDataListWithResult method of one
 * InnerJourneyListByTopicFragment; each create call makes a new callback, bound to the fragment
 * passed in and held for the callback's lifetime.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

final class JourneyListByTopicResultConsumer implements DataFetcher.ResultCallback {
    public static DataFetcher.ResultCallback create(JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment) {
        return new JourneyListByTopicResultConsumer(fragment);
    }

    private static DataFetcher.ResultCallback wrap(JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment) {
        return new JourneyListByTopicResultConsumer(fragment);
    }

    private final JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment;

    private JourneyListByTopicResultConsumer(JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // The first cast checks that the result is a GroupInfoListResult, so any other type throws
        // ClassCastException here. The second cast gives the ListRequestResult type the fragment
        // method takes, and null passes both casts.
        this.fragment.updateDataListWithResult((ListRequestResult) ((GroupInfoListResult) result));
    }
}
