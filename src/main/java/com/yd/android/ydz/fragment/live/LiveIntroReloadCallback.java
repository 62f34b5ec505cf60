/*
 * Passes a finished list load from DataFetcher to LiveIntroListFragment.handleReloadResult, cast
 * to LiveIntroItemListResult. create ties each callback to one fragment for its life.
 */
package com.yd.android.ydz.fragment.live;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemListResult;

/**
 * 表示加载直播列表结束后的回调
 */
final class LiveIntroReloadCallback implements DataFetcher.ResultCallback {

    private final LiveIntroListFragment fragment;

    private LiveIntroReloadCallback(LiveIntroListFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(LiveIntroListFragment fragment) {
        return new LiveIntroReloadCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.handleReloadResult((LiveIntroItemListResult) result);
    }
}
