/*
 * Sends the outcome of a follow request back to the fragment. onResult casts the result to
 * BaseResult and calls onFollowResult with the user captured by create, so the fragment gets both
 * the user and the result.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * 响应关注点击之后的结果
 */
final class AttentionResultCallback implements DataFetcher.ResultCallback {

    private final RemindV2Fragment fragment;
    private final User user;

    private AttentionResultCallback(RemindV2Fragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onResult(Object result) {
        // A result of any other type throws ClassCastException here. A null is forwarded as is.
        BaseResult baseResult = (BaseResult)result;
        fragment.onFollowResult(user, baseResult);
    }

    public static DataFetcher.ResultCallback create(RemindV2Fragment fragment, User user) {
        return new AttentionResultCallback(fragment, user);
    }
}
