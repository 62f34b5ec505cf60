/*
 * Adapts a UserInfoHeader to DataFetcher.ResultCallback, handing each result, cast to BaseResult,
 * to handleFollowResult.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class FollowResultCallback implements DataFetcher.ResultCallback {


    private final UserInfoHeader holder;

    private FollowResultCallback(UserInfoHeader holder) {
        this.holder = holder;
    }

    public static DataFetcher.ResultCallback of(UserInfoHeader holder) {
        return new FollowResultCallback(holder);
    }

    @Override
    public void onResult(Object result) {
        // A result of any other type throws ClassCastException here.
        holder.handleFollowResult((BaseResult) result);
    }
}
