package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;


/**
 * Passes each DataFetcher result to the fragment's onGroupDeleted.
 */
final class JourneyHomeV2BaseResultConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2BaseResultConsumer(JourneyHomeV2Fragment environutil) {
        this.fragment = environutil;
    }

    public static DataFetcher.ResultCallback create(JourneyHomeV2Fragment environutil) {
        return new JourneyHomeV2BaseResultConsumer(environutil);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV2Fragment environutil) {
        return new JourneyHomeV2BaseResultConsumer(environutil);
    }

    @Override
    public void onResult(Object result) {
        // The result must be a BaseResult or null. Any other type throws ClassCastException before
        // the fragment sees it.
        this.fragment.onGroupDeleted((BaseResult) result);
    }
}
