/*
 * Casts the result of a join application to BaseResult and passes it to the fragment's
 * updateDealJoin. It captures nothing but the fragment.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * 响应申请加入结果
 */
final class DealJoinCallback implements DataFetcher.ResultCallback {

    private final RemindV2Fragment fragment;

    private DealJoinCallback(RemindV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A result of another type throws ClassCastException here. A null is forwarded unchanged.
        BaseResult baseResult = (BaseResult) result;
        fragment.updateDealJoin(baseResult);
    }

    public static DataFetcher.ResultCallback create(RemindV2Fragment fragment) {
        return new DealJoinCallback(fragment);
    }
}
