/*
 * Delivers a fetched topic group list to InnerGroupListByTopicFragment.updateDataListWithResult,
 * using the fragment fixed at creation.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

final class GroupListByTopicResultCallback implements DataFetcher.ResultCallback {

    private final GroupListByTopicFragment.InnerGroupListByTopicFragment fragment;

    private GroupListByTopicResultCallback(GroupListByTopicFragment.InnerGroupListByTopicFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GroupListByTopicFragment.InnerGroupListByTopicFragment fragment) {
        return new GroupListByTopicResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback createInternal(GroupListByTopicFragment.InnerGroupListByTopicFragment fragment) {
        return new GroupListByTopicResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The double cast requires the result to be a GroupInfoListResult before it is passed on
        // as a ListRequestResult. A result of any other type throws ClassCastException here, while
        // a null result passes through both casts.
        fragment.updateDataListWithResult((ListRequestResult) (GroupInfoListResult) result);
    }

}
