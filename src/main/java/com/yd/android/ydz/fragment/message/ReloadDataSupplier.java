package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;

/**
 * 重新加载数据入口
 */
final class ReloadDataSupplier implements DataFetcher.ResultSupplier {

    private final RemindV2Fragment fragment;
    /**
     * The position is captured at creation, so a later reload cannot change which page this task
     * loads.
     */
    private final int position;

    private ReloadDataSupplier(RemindV2Fragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public Object produce() {
        return fragment.fetchMessages(position);
    }

    public static DataFetcher.ResultSupplier create(RemindV2Fragment fragment, int position) {
        return new ReloadDataSupplier(fragment, position);
    }
}
