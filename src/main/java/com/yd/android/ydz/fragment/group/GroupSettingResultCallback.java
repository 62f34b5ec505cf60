package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Passes the fetched result to the fragment's onGroupDisbanded.
 */
final class GroupSettingResultCallback implements DataFetcher.ResultCallback {

    private final GroupSettingFragment fragment;

    private GroupSettingResultCallback(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GroupSettingFragment fragment) {
        return new GroupSettingResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback createInternal(GroupSettingFragment fragment) {
        return new GroupSettingResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The result must be a BaseResult, or this cast throws.
        fragment.onGroupDisbanded((BaseResult) result);
    }
}
