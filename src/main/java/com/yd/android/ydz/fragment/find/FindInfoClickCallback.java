/*
 * Keeps a FindInfo item, its list-row holder and the owning fragment until a like request's result
 * arrives. It then passes all three, with the result, to the static
 * HomeTrendListFragment.onLikeResult.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.adapter.find.FindListAdapter;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;

final class FindInfoClickCallback implements DataFetcher.ResultCallback {

    private final FindInfo findInfo;
    private final FindListAdapter.FindItemHolder resultHolder;
    private final BaseFragment fragment;

    private FindInfoClickCallback(FindInfo findInfo, FindListAdapter.FindItemHolder resultHolder, BaseFragment fragment) {
        this.findInfo = findInfo;
        this.resultHolder = resultHolder;
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(FindInfo findInfo, FindListAdapter.FindItemHolder resultHolder, BaseFragment fragment) {
        return new FindInfoClickCallback(findInfo, resultHolder, fragment);
    }

    @Override
    public void onResult(Object result) {
        // The cast expects a BaseResult; any other non-null type throws ClassCastException here,
        // before onLikeResult runs.
        HomeTrendListFragment.onLikeResult(findInfo, resultHolder, fragment, (BaseResult) result);
    }
}
