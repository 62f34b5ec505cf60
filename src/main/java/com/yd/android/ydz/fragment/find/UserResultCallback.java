/*
 * Delivers a follow request's BaseResult to HomeTrendListFragment.onAttentionResult. It passes
 * along the user and view captured when the request was made, so the fragment can update the view
 * that triggered it.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.User;

final class UserResultCallback implements DataFetcher.ResultCallback {
    private final HomeTrendListFragment fragment;
    private final User user;
    private final View view;

    private UserResultCallback(HomeTrendListFragment fragment, User user, View view) {
        this.fragment = fragment;
        this.user = user;
        this.view = view;
    }

    public static DataFetcher.ResultCallback create(HomeTrendListFragment fragment, User user, View view) {
        return new UserResultCallback(fragment, user, view);
    }

    @Override
    public void onResult(Object result) {
        // A result of another type throws ClassCastException instead of reaching the fragment.
        fragment.onAttentionResult(user, view, (BaseResult) result);
    }
}
