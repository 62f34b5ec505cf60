/*
 * Receives the follow-toggle outcome from DataFetcher and forwards it, cast to BaseResult, to
 * UserInfoDialog.onFollowToggled, so it must be paired with a supplier that produces a BaseResult
 * or null.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class FollowResultCallback implements DataFetcher.ResultCallback {

    private final UserInfoDialog dialog;

    private FollowResultCallback(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    public static DataFetcher.ResultCallback create(UserInfoDialog dialog) {
        return new FollowResultCallback(dialog);
    }

    @Override
    public void onResult(Object result) {
        dialog.onFollowToggled((BaseResult) result);
    }
}
