/*
 * Returns a LiveApi user-info fetch to UserInfoDialog.onUserInfoLoaded, cast to
 * LiveUserInfoResult; the dialog treats a null or failed result as nothing to show.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.LiveUserInfoResult;

final class UserInfoLoadCallback implements DataFetcher.ResultCallback {

    private final UserInfoDialog dialog;

    private UserInfoLoadCallback(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    public static DataFetcher.ResultCallback create(UserInfoDialog dialog) {
        return new UserInfoLoadCallback(dialog);
    }

    @Override
    public void onResult(Object result) {
        dialog.onUserInfoLoaded((LiveUserInfoResult) result);
    }
}
