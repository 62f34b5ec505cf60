/*
 * Hands the result of a group create or modify request from a DataFetcher to the group home
 * fragment's updateCreateModifyGroup.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class GroupHomeCreateModifyCallback implements DataFetcher.ResultCallback {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeCreateModifyCallback(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }


    public static DataFetcher.ResultCallback create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeCreateModifyCallback(fragment);
    }


    @Override
    public void onResult(Object obj) {
        // The cast expects an IdUrlMsgResult; any other type throws ClassCastException, while null
        // passes through to the fragment.
        fragment.updateCreateModifyGroup((IdUrlMsgResult) obj);
    }


}
