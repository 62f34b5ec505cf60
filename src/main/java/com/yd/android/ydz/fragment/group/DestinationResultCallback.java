/*
 * Pairs a destination item with the fragment so that when the fetch finishes, onDestinationAdded
 * receives both the item captured at creation and the result cast to IdUrlMsgResult.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class DestinationResultCallback implements DataFetcher.ResultCallback {
    private final AdjustDateDestinationFragment fragment;
    /**
     * Fixed at creation, and not checked against the fragment's current destinations when the
     * result arrives.
     */
    private final PlanInfo.DestinationItem destination;

    private DestinationResultCallback(AdjustDateDestinationFragment fragment, PlanInfo.DestinationItem destination) {
        this.fragment = fragment;
        this.destination = destination;
    }

    /**
     * Each request needs its own instance, because the destination is bound per callback.
     */
    public static DataFetcher.ResultCallback create(AdjustDateDestinationFragment fragment, PlanInfo.DestinationItem destination) {
        return  new DestinationResultCallback(fragment, destination);
    }

    private static DataFetcher.ResultCallback newInstance(AdjustDateDestinationFragment fragment, PlanInfo.DestinationItem destination) {
        return  new DestinationResultCallback(fragment, destination);
    }

    @Override
    public void onResult(Object result) {
        // The cast accepts an IdUrlMsgResult or null, and any other type throws
        // ClassCastException.
        this.fragment.onDestinationAdded(this.destination, (IdUrlMsgResult) result);
    }
}
