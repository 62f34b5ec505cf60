/*
 * Delivers a fetched find-info list to the inner user fragment's updateDataListWithResult.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;


final class UserFindResultCallback implements DataFetcher.ResultCallback {
    /**
     * Inner fragment nested in UserFindFragment that receives each result.
     */
    private final UserFindFragment.InnerUserFindFragment fragment;

    private UserFindResultCallback(UserFindFragment.InnerUserFindFragment innerUserFindFragment) {
        this.fragment = innerUserFindFragment;
    }

    public static DataFetcher.ResultCallback of(UserFindFragment.InnerUserFindFragment innerUserFindFragment) {
        return new UserFindResultCallback(innerUserFindFragment);
    }

    private static DataFetcher.ResultCallback create(UserFindFragment.InnerUserFindFragment innerUserFindFragment) {
        return new UserFindResultCallback(innerUserFindFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The object is cast to FindInfoListResult first and then to the ListRequestResult the
        // fragment takes. A result of another type throws ClassCastException here.
        this.fragment.updateDataListWithResult((ListRequestResult) ((FindInfoListResult) obj));
    }
}
