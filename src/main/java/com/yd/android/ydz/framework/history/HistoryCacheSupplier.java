/*
 * Adapts a HistoryCache to TaskScheduler's ResultProducer. produce reads the list stored under the
 * cache's key through readStored, and the cache's constructor schedules it together with
 * HistoryCacheConsumer.
 */
package com.yd.android.ydz.framework.history;

import com.yd.android.common.TaskScheduler.ResultProducer;

final class HistoryCacheSupplier implements ResultProducer {
    private final HistoryCache cache;

    private HistoryCacheSupplier(HistoryCache cache) {
        this.cache = cache;
    }

    public static ResultProducer of(HistoryCache cache) {
        return wrap(cache);
    }

    private static ResultProducer wrap(HistoryCache cache) {
        return new HistoryCacheSupplier(cache);
    }

    @Override
    public Object produce() {
        return cache.readStored();
    }
}
