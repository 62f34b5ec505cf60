package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

/**
 * Passes a group list result to the given {@link MeBaseUserIntroFragment}.
 */
final class MeDataListConsumer implements DataFetcher.ResultCallback {
    private final MeBaseUserIntroFragment fragment;

    private MeDataListConsumer(MeBaseUserIntroFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call makes a new callback bound to the given fragment.
     */
    public static DataFetcher.ResultCallback create(MeBaseUserIntroFragment fragment) {
        return new MeDataListConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The result must be a GroupInfoListResult, otherwise the cast throws ClassCastException;
        // a null result passes the casts unchanged.
        fragment.updateDataListWithResult((ListRequestResult) (GroupInfoListResult) result);
    }
}
