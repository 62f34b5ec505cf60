package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class GroupHomeV3DelineGroupCallback implements DataFetcher.ResultCallback {

    private final GroupHomeV3Fragment fragment;

    private GroupHomeV3DelineGroupCallback(GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(GroupHomeV3Fragment fragment) {
        return new GroupHomeV3DelineGroupCallback(
                fragment);
    }

    /**
     * Passes the result to onDelineGroupResult. The cast throws ClassCastException unless the
     * paired supplier yields a BaseResult.
     */
    @Override
    public void onResult(Object result) {
        fragment.onDelineGroupResult((BaseResult) result);
    }

}
