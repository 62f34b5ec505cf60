/*
 * Background half of answering a transfer: create fixes the message and the choice, and produce
 * calls the static RemindV2Fragment.requestTransfer with them, returning that call's value as the
 * fetch result.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.Message;

/**
 * 执行选择操作
 */
final class DealTransferSupplier implements DataFetcher.ResultSupplier {

    /**
     * The message and choice are fixed at creation, so the action uses the values seen when the
     * task was built.
     */
    private final Message message;
    private final boolean isAccepted;

    private DealTransferSupplier(Message message, boolean isAccepted) {
        this.message = message;
        this.isAccepted = isAccepted;
    }

    @Override
    public Object produce() {
        return RemindV2Fragment.requestTransfer(message, isAccepted);
    }

    /**
     * No fragment is captured, so the task holds only the message and the flag.
     */
    public static DataFetcher.ResultSupplier create(Message message, boolean isAccepted) {
        return new DealTransferSupplier(message, isAccepted);
    }
}
