/*
 * Background half of answering a join request: produce passes the captured message and choice to
 * RemindV2Fragment.requestJoin and returns its value unchanged as the fetch result.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.Message;

/**
 * Background task that calls requestJoin with the message and choice captured at creation.
 */
final class DealJoinSupplier implements DataFetcher.ResultSupplier {

    /**
     * Neither field is checked, so a null message is passed to requestJoin as null.
     */
    private final Message message;
    private final boolean isAccepted;

    private DealJoinSupplier(Message message, boolean isAccepted) {
        this.message = message;
        this.isAccepted = isAccepted;
    }

    @Override
    public Object produce() {
        // The static call keeps no fragment reference in this task.
        return RemindV2Fragment.requestJoin(message, isAccepted);
    }

    public static DataFetcher.ResultSupplier create(Message message, boolean isAccepted) {
        return new DealJoinSupplier(message, isAccepted);
    }
}
