/*
 * Receives the finished fetch value and forwards it, cast to BaseResult, to
 * GroupSettingFragment.onGroupDisbanded; create is the only way to build one from outside the
 * class.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Passes the fetched result to the fragment's onGroupDisbanded.
 */
final class GroupDisbandedCallback implements DataFetcher.ResultCallback {

    private final GroupSettingFragment fragment;

    private GroupDisbandedCallback(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GroupSettingFragment fragment) {
        return new GroupDisbandedCallback(fragment);
    }

    private static DataFetcher.ResultCallback createInternal(GroupSettingFragment fragment) {
        return new GroupDisbandedCallback(fragment);
    }

    /**
     * A null result passes the cast and reaches onGroupDisbanded as null.
     */
    @Override
    public void onResult(Object result) {
        // The result must be a BaseResult, or this cast throws.
        fragment.onGroupDisbanded((BaseResult) result);
    }
}
