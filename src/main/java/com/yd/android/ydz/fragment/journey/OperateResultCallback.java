/*
 * Receives the outcome of a scheduled operation for the journey date editor and hands it to the
 * fragment as an IdUrlMsgResult.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class OperateResultCallback implements TaskScheduler.ResultConsumer {

    private final EditGeekJourneyDateFragment fragment;

    private OperateResultCallback(EditGeekJourneyDateFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultConsumer create(EditGeekJourneyDateFragment fragment) {
        return new OperateResultCallback(fragment);
    }

    private static TaskScheduler.ResultConsumer createInternal(EditGeekJourneyDateFragment fragment) {
        return new OperateResultCallback(fragment);
    }

    @Override
    public void accept(Object p0) {
        // The untyped result is cast here; a non-null object of another type throws
        // ClassCastException before the fragment sees it.
        fragment.updateOperateResult((IdUrlMsgResult) p0);
    }
}
