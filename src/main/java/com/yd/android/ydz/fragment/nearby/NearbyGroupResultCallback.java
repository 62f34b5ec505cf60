/*
 * Hands a finished nearby-group request to the fragment. onResult casts the result to
 * GroupInfoListResult and calls updateDataListWithResult on the fragment given to create.
 */
package com.yd.android.ydz.fragment.nearby;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

final class NearbyGroupResultCallback implements DataFetcher.ResultCallback {

    private final NearbyGroupFragment fragment;

    private NearbyGroupResultCallback(NearbyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A result of any other type throws ClassCastException here. A null is forwarded
        // unchanged.
        GroupInfoListResult listResult = (GroupInfoListResult) result;
        fragment.updateDataListWithResult(listResult);
    }

    public static DataFetcher.ResultCallback create(NearbyGroupFragment fragment) {
        return new NearbyGroupResultCallback(fragment);
    }
}
