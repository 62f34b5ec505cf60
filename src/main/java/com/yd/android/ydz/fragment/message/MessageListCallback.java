/*
 * Delivers a loaded message list to one fragment. onResult casts the result to MessageListResult
 * and calls updateDataListWithResult on the fragment captured by create.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.MessageListResult;

/**
 * 响应消息列表结果
 */
final class MessageListCallback implements DataFetcher.ResultCallback {

    private final RemindV2Fragment fragment;

    private MessageListCallback(RemindV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A result of any other type fails here with ClassCastException. A null reaches the
        // fragment unchanged.
        MessageListResult listResult = (MessageListResult)result;
        fragment.updateDataListWithResult(listResult);
    }

    public static DataFetcher.ResultCallback create(RemindV2Fragment fragment) {
        return new MessageListCallback(fragment);
    }
}
