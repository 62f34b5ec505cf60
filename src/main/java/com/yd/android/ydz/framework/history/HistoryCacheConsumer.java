/*
 * Adapts a HistoryCache to TaskScheduler's ResultConsumer. accept casts the loaded value to List
 * and passes it to setItems, where a null value leaves the list empty.
 */
package com.yd.android.ydz.framework.history;

import com.yd.android.common.TaskScheduler.ResultConsumer;

import java.util.List;

final class HistoryCacheConsumer implements ResultConsumer {
    private final HistoryCache cache;

    private HistoryCacheConsumer(HistoryCache cache) {
        this.cache = cache;
    }

    public static ResultConsumer of(HistoryCache cache) {
        return wrap(cache);
    }

    private static ResultConsumer wrap(HistoryCache cache) {
        return new HistoryCacheConsumer(cache);
    }

    @Override
    public void accept(Object object) {
        cache.setItems((List) object);
    }
}
