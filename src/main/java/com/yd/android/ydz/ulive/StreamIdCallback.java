/*
 * Carries the LianMaiInviteCallback and the MsgVM that a stream-id request was made for, and
 * passes both, with the StreamIdResult, to the handler's onStreamIdResult.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.StreamIdResult;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

final class StreamIdCallback implements DataFetcher.ResultCallback {
    private final LianMaiInviteCallback handler;
    private final MsgVM vm;

    private StreamIdCallback(LianMaiInviteCallback handler, MsgVM vm) {
        this.handler = handler;
        this.vm = vm;
    }

    public static DataFetcher.ResultCallback create(LianMaiInviteCallback handler, MsgVM vm) {
        return new StreamIdCallback(handler, vm);
    }

    @Override
    public void onResult(Object result) {
        // A null result passes the cast and reaches the handler as null.
        handler.onStreamIdResult(vm, (StreamIdResult) result);
    }
}
