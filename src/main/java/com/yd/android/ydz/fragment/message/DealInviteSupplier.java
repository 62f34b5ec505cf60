package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.Message;

/**
 * 后台执行选择操作
 */
final class DealInviteSupplier implements DataFetcher.ResultSupplier {

    /**
     * The message and choice are fixed at creation, so the request uses the values seen when the
     * task was built.
     */
    private final Message message;
    private final boolean choice;

    private DealInviteSupplier(Message message, boolean choice) {
        this.message = message;
        this.choice = choice;
    }

    @Override
    public Object produce() {
        return RemindV2Fragment.requestInvite(message, choice);
    }

    public static DataFetcher.ResultSupplier create(Message message, boolean choice) {
        return new DealInviteSupplier(message, choice);
    }
}
