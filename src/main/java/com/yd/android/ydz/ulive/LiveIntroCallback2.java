/*
 * Adapts TaskScheduler.ResultConsumer to StartLiveInfoViewManager: accept casts the result to
 * LiveIntroItemResult and hands it, together with the captured manager, to the static
 * deliverStartLiveResult.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;

final class LiveIntroCallback2 implements TaskScheduler.ResultConsumer {

    private final StartLiveInfoViewManager manager;

    private LiveIntroCallback2(StartLiveInfoViewManager manager) {
        this.manager = manager;
    }

    public static TaskScheduler.ResultConsumer create(StartLiveInfoViewManager manager) {
        return new LiveIntroCallback2(manager);
    }

    @Override
    public void accept(Object result) {
        StartLiveInfoViewManager.deliverStartLiveResult(manager, (LiveIntroItemResult) result);
    }
}
