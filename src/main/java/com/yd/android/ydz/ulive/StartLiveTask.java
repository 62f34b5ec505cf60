/*
 * Captures a manager and a title at create time, so that the scheduler can later run
 * requestStartLive through the argument-less produce call.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.TaskScheduler;

/**
 * Task body for the scheduler. It calls manager.requestStartLive with the title captured at
 * creation and returns the result unchanged.
 */
final class StartLiveTask implements TaskScheduler.ResultProducer {

    private final StartLiveInfoViewManager manager;
    private final String liveTitle;

    private StartLiveTask(StartLiveInfoViewManager manager, String liveTitle) {
        this.manager = manager;
        this.liveTitle = liveTitle;
    }

    public static TaskScheduler.ResultProducer create(StartLiveInfoViewManager manager, String liveTitle) {
        return new StartLiveTask(manager, liveTitle);
    }

    @Override
    public Object produce() {
        // Runs on whichever thread the scheduler calls produce from, and hands back whatever the
        // manager returns.
        return manager.requestStartLive(liveTitle);
    }
}
