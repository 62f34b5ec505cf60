/*
 * Forwards each DataFetcher result to one InnerJourneyMemberFragment's updateDataListWithResult;
 * each create call builds a new callback holding the fragment given to it.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;

final class JourneyMemberResultConsumer implements DataFetcher.ResultCallback {
    public static DataFetcher.ResultCallback create(JourneyMemberFragment.InnerJourneyMemberFragment fragment) {
        return new JourneyMemberResultConsumer(fragment);
    }

    private static DataFetcher.ResultCallback wrap(JourneyMemberFragment.InnerJourneyMemberFragment fragment) {
        return new JourneyMemberResultConsumer(fragment);
    }

    private final JourneyMemberFragment.InnerJourneyMemberFragment fragment;

    private JourneyMemberResultConsumer(JourneyMemberFragment.InnerJourneyMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // Casting to UserListResult first means any other result type throws ClassCastException
        // here. The cast to ListRequestResult then fits the fragment method's parameter, and null
        // passes both casts.
        this.fragment.updateDataListWithResult((ListRequestResult) ((UserListResult) result));
    }
}
