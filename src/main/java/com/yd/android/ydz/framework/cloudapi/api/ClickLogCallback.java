/*
 * Singleton result consumer for click-log requests: every result it receives is forwarded to
 * ClickLogger.consumeResult, which ignores it.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.TaskScheduler;

final class ClickLogCallback implements TaskScheduler.ResultConsumer {

    private final static ClickLogCallback INSTANCE = new ClickLogCallback();

    public static TaskScheduler.ResultConsumer getInstance() {
        return INSTANCE;
    }

    private ClickLogCallback() {

    }

    @Override
    public void accept(Object result) {
        ClickLogger.consumeResult(result);
    }
}
