/*
 * Casts the result of an invite request to BaseResult and passes it to the fragment's
 * updateDealInvite. Unlike the follow callback, it captures only the fragment.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * 处理邀请的结果
 */
final class DealInviteCallback implements DataFetcher.ResultCallback {

    private final RemindV2Fragment fragment;

    private DealInviteCallback(RemindV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a BaseResult throws ClassCastException before updateDealInvite
        // runs.
        BaseResult baseResult = (BaseResult) result;
        fragment.updateDealInvite(baseResult);
    }

    public static DataFetcher.ResultCallback create(RemindV2Fragment fragment) {
        return new DealInviteCallback(fragment);
    }
}
