package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;

/**
 * 重新加载数据入口
 */
final class ReloadDataSupplier implements DataFetcher.ResultSupplier {

    private final RemindV2Fragment fragment;
    /**
     * The page is captured at creation, so a later reload cannot change which page this task
     * loads.
     */
    private final int requestPage;

    private ReloadDataSupplier(RemindV2Fragment fragment, int requestPage) {
        this.fragment = fragment;
        this.requestPage = requestPage;
    }

    @Override
    public Object produce() {
        return fragment.fetchMessages(requestPage);
    }

    public static DataFetcher.ResultSupplier create(RemindV2Fragment fragment, int requestPage) {
        return new ReloadDataSupplier(fragment, requestPage);
    }
}
