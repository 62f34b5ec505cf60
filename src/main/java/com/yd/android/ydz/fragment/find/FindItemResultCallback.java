/*
 * Hands a love-request result to BaseFindFragment.onLoveResult together with the FindInfo, list
 * row holder and fragment captured at construction. This tells the static handler which item, row
 * and fragment the result concerns.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.adapter.find.FindListAdapter;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;


final class FindItemResultCallback implements DataFetcher.ResultCallback {
    private final FindInfo findInfo;
    private final FindListAdapter.FindItemHolder holder;
    /**
     * Typed as BaseFragment, so any fragment kind can be handed the result, not only a find
     * fragment.
     */
    private final BaseFragment fragment;

    private FindItemResultCallback(FindInfo findInfo, FindListAdapter.FindItemHolder findItemHolder, BaseFragment baseFragment) {
        this.findInfo = findInfo;
        this.holder = findItemHolder;
        this.fragment = baseFragment;
    }

    public static DataFetcher.ResultCallback of(FindInfo findInfo, FindListAdapter.FindItemHolder findItemHolder, BaseFragment baseFragment) {
        return new FindItemResultCallback(findInfo, findItemHolder, baseFragment);
    }

    private static DataFetcher.ResultCallback create(FindInfo findInfo, FindListAdapter.FindItemHolder findItemHolder, BaseFragment baseFragment) {
        return new FindItemResultCallback(findInfo, findItemHolder, baseFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast fails with ClassCastException for any result that is not a BaseResult.
        BaseFindFragment.onLoveResult(this.findInfo, this.holder, this.fragment, (BaseResult) obj);
    }
}
