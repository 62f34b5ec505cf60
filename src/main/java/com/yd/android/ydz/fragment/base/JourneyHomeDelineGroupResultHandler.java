package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class JourneyHomeDelineGroupResultHandler implements DataFetcher.ResultCallback {

    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeDelineGroupResultHandler(JourneyHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(JourneyHomeV3Fragment fragment) {
        return new JourneyHomeDelineGroupResultHandler(
                fragment);
    }

    /**
     * Passes the fetched result to onDelineGroupResult. The cast throws ClassCastException if
     * the paired supplier yields anything but a BaseResult.
     */
    @Override
    public void onResult(Object result) {
        fragment.onDelineGroupResult((BaseResult) result);
    }

}
