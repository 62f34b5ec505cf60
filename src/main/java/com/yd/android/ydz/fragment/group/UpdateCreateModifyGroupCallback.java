/*
 * Hands a create-or-modify-group result to NewChooseTravelDateFragment.updateCreateModifyGroup as
 * an IdUrlMsgResult.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class UpdateCreateModifyGroupCallback implements DataFetcher.ResultCallback {
    /**
     * Unlike most callbacks here, this one targets NewChooseTravelDateFragment rather than
     * AdjustDateDestinationFragment.
     */
    private final NewChooseTravelDateFragment fragment;

    private UpdateCreateModifyGroupCallback(NewChooseTravelDateFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(NewChooseTravelDateFragment fragment) {
        return  new UpdateCreateModifyGroupCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(NewChooseTravelDateFragment fragment) {
        return  new UpdateCreateModifyGroupCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result of another type throws ClassCastException, and null is forwarded unchanged.
        this.fragment.updateCreateModifyGroup((IdUrlMsgResult) result);
    }
}
