/*
 * Casts the result of a transfer request to BaseResult and passes it to the fragment's
 * updateDealTransfer. It captures only the fragment.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * 处理转让申请的结果
 */
final class DealTransferCallback implements DataFetcher.ResultCallback {

    private final RemindV2Fragment fragment;

    private DealTransferCallback(RemindV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a BaseResult throws ClassCastException before updateDealTransfer
        // runs.
        BaseResult baseResult = (BaseResult) result;
        fragment.updateDealTransfer(baseResult);
    }

    public static DataFetcher.ResultCallback create(RemindV2Fragment fragment) {
        return new DealTransferCallback(fragment);
    }
}
