/*
 * Forwards the result of an add-journey-arrangement request to
 * AdjustDateDestinationFragment.updateAddJourneyArrange, holding only a reference to that
 * fragment.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class AddJourneyArrangeCallback implements DataFetcher.ResultCallback {
    /**
     * This is a strong reference, so the fragment stays reachable for as long as this callback is
     * held.
     */
    private final AdjustDateDestinationFragment fragment;

    private AddJourneyArrangeCallback(AdjustDateDestinationFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(AdjustDateDestinationFragment fragment) {
        return  new AddJourneyArrangeCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(AdjustDateDestinationFragment fragment) {
        return  new AddJourneyArrangeCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result of another type throws ClassCastException, while null passes the cast and
        // reaches the fragment.
        this.fragment.updateAddJourneyArrange((BaseResult) result);
    }
}
