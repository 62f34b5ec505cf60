/*
 * Result producer holding one click-log URL; produce sends it through ClickLogger.requestAndClose
 * and so always yields null.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.TaskScheduler;

final class ClickLogRequest implements TaskScheduler.ResultProducer {

    private final String url;

    public static TaskScheduler.ResultProducer create(String url) {
        return new ClickLogRequest(url);
    }

    private ClickLogRequest(String url) {
        this.url = url;
    }

    @Override
    public Object produce() {
        return ClickLogger.requestAndClose(url);
    }
}
