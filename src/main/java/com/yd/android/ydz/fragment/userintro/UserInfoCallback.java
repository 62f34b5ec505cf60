/*
 * A callback tied to one NormalUserIntroFragment. It forwards a fetched member info result to
 * updateUserInfo, which treats a null result as a failure.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

/**
 * DataFetcher 获取用户信息后的回调
 */
final class UserInfoCallback implements DataFetcher.ResultCallback {

    private final NormalUserIntroFragment fragment;

    private UserInfoCallback(NormalUserIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(NormalUserIntroFragment fragment) {
        return new UserInfoCallback(fragment);
    }

    private static DataFetcher.ResultCallback createInternal(NormalUserIntroFragment fragment) {
        return new UserInfoCallback(fragment);
    }

    @Override
    public void onResult(Object data) {
        // The cast requires a UserResult. A null result passes the cast unchanged and reaches the
        // failure branch of updateUserInfo.
        fragment.updateUserInfo((UserResult) data);
    }
}
