/*
 * Sends a viewer-list fetch result to the owning PlayLiveViewManager's onViewersResult.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.ViewerListResult;

final class ViewerListCallback implements DataFetcher.ResultCallback {
    private final PlayLiveViewManager owner;

    private ViewerListCallback(PlayLiveViewManager owner) {
        this.owner = owner;
    }

    public static DataFetcher.ResultCallback create(PlayLiveViewManager owner) {
        return new ViewerListCallback(owner);
    }

    @Override
    public void onResult(Object result) {
        // Casting to ViewerListResult first means any other result type throws ClassCastException
        // here, even though onViewersResult takes the wider ListRequestResult.
        owner.onViewersResult((ListRequestResult) (ViewerListResult) result);
    }
}
