package com.yd.android.ydz.ulive;

import com.yd.android.common.TaskScheduler;

/**
 * Task body for the scheduler. It calls manager.requestStartLive with the content captured at
 * creation and returns the result unchanged.
 */
final class LiveDataLoader implements TaskScheduler.ResultProducer {

    private final StartLiveInfoViewManager manager;
    private final String content;

    private LiveDataLoader(StartLiveInfoViewManager manager, String content) {
        this.manager = manager;
        this.content = content;
    }

    public static TaskScheduler.ResultProducer create(StartLiveInfoViewManager manager, String content) {
        return new LiveDataLoader(manager, content);
    }

    @Override
    public Object produce() {
        return manager.requestStartLive(content);
    }
}
