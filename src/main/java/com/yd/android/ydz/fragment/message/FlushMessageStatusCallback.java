/*
 * Receives a message-status list and passes it to updateEntryWithResult on the
 * RemindEntryV2Fragment captured by create. It serves the entry fragment, not RemindV2Fragment.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.MsgStatusListResult;

/**
 * 处理刷新消息状态的结果回调
 */
final class FlushMessageStatusCallback implements DataFetcher.ResultCallback {

    private final RemindEntryV2Fragment fragment;

    private FlushMessageStatusCallback(RemindEntryV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // Casting to MsgStatusListResult throws ClassCastException for any other type. A null
        // reaches updateEntryWithResult as null.
        MsgStatusListResult listResult = (MsgStatusListResult) result;
        fragment.updateEntryWithResult(listResult);
    }

    public static DataFetcher.ResultCallback create(RemindEntryV2Fragment fragment) {
        return new FlushMessageStatusCallback(fragment);
    }
}
