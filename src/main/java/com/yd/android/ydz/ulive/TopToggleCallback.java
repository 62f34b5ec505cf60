/*
 * Forwards the result of a set-rank-top request to UserInfoDialog.handleTopResult as a BaseResult,
 * the same end point that TopResultCallback reaches through onTopResult.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class TopToggleCallback implements DataFetcher.ResultCallback {

    private final UserInfoDialog dialog;

    private TopToggleCallback(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    public static DataFetcher.ResultCallback create(UserInfoDialog dialog) {
        return new TopToggleCallback(dialog);
    }

    @Override
    public void onResult(Object result) {
        dialog.handleTopResult((BaseResult) result);
    }
}
