/*
 * Hands a group info result from a DataFetcher to the group home fragment's updateQueryGroupInfo;
 * the class only casts and forwards.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;

final class GroupHomeQueryGroupInfoCallback implements DataFetcher.ResultCallback {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeQueryGroupInfoCallback(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeQueryGroupInfoCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast expects a GroupInfoResult; any other type throws ClassCastException, while null
        // is passed through.
        fragment.updateQueryGroupInfo((GroupInfoResult) obj);
    }

}
