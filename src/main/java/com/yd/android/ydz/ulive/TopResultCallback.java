/*
 * Forwards the result of a cancel-rank-top request to UserInfoDialog.onTopResult as a BaseResult;
 * that method passes straight on to handleTopResult.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class TopResultCallback implements DataFetcher.ResultCallback {

    private final UserInfoDialog dialog;

    private TopResultCallback(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    public static DataFetcher.ResultCallback create(UserInfoDialog dialog) {
        return new TopResultCallback(dialog);
    }

    @Override
    public void onResult(Object result) {
        dialog.onTopResult((BaseResult) result);
    }
}
