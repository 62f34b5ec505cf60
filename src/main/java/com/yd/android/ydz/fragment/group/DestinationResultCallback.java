package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

/**
 * Carries the destination item the request was made for, so the result is delivered together with
 * that same item.
 */
final class DestinationResultCallback implements DataFetcher.ResultCallback {
    private final AdjustDateDestinationFragment fragment;
    private final PlanInfo.DestinationItem item;

    private DestinationResultCallback(AdjustDateDestinationFragment fragment, PlanInfo.DestinationItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    public static DataFetcher.ResultCallback create(AdjustDateDestinationFragment fragment, PlanInfo.DestinationItem item) {
        return  new DestinationResultCallback(fragment, item);
    }

    private static DataFetcher.ResultCallback newInstance(AdjustDateDestinationFragment fragment, PlanInfo.DestinationItem item) {
        return  new DestinationResultCallback(fragment, item);
    }

    @Override
    public void onResult(Object result) {
        // A result that is not an IdUrlMsgResult throws ClassCastException; null passes the cast.
        this.fragment.onDestinationAdded(this.item, (IdUrlMsgResult) result);
    }
}
