/*
 * Stateless supplier whose produce calls the static RemindEntryV2Fragment.loadMessageList. Because
 * it holds no state, one shared instance serves every caller.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;

/**
 * 刷新消息状态时在后台执行的任务
 */
final class FlushMessageStatusSupplier implements DataFetcher.ResultSupplier {

    /**
     * Created once when the class loads. getInstance returns this same object on every call.
     */
    private static final FlushMessageStatusSupplier INSTANCE = new FlushMessageStatusSupplier();

    private FlushMessageStatusSupplier() {

    }

    @Override
    public Object produce() {
        return RemindEntryV2Fragment.loadMessageList();
    }

    public static DataFetcher.ResultSupplier getInstance() {
        return INSTANCE;
    }
}
