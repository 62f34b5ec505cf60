/*
 * Delivers a fetched page of group info to the inner similar-group fragment's
 * updateDataListWithResult.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

final class GroupInfoListCallback implements DataFetcher.ResultCallback {
    /**
     * Results go to the inner fragment type, not to the outer MoreSimilarGroupFragment.
     */
    private final MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment;

    private GroupInfoListCallback(MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment) {
        return  new GroupInfoListCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment) {
        return  new GroupInfoListCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The object must first pass a cast to GroupInfoListResult and then a cast to
        // ListRequestResult, the type updateDataListWithResult takes. A result of another class
        // throws ClassCastException at the first cast.
        this.fragment.updateDataListWithResult((ListRequestResult)(GroupInfoListResult) result);
    }
}
