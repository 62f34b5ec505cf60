/*
 * Passes a group list result from DataFetcher into updateDataListWithResult on the bound fragment,
 * which takes the more general list result type.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

/**
 * Passes a group list result to the given {@link GeekUserIntroFragment}.
 */
final class GeekDataListConsumer implements DataFetcher.ResultCallback {
    private final GeekUserIntroFragment fragment;

    private GeekDataListConsumer(GeekUserIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GeekUserIntroFragment fragment) {
        return new GeekDataListConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The value must be a GroupInfoListResult, or the first cast throws ClassCastException. It
        // is then treated as the ListRequestResult that updateDataListWithResult accepts.
        fragment.updateDataListWithResult((ListRequestResult) (GroupInfoListResult) result);
    }
}
