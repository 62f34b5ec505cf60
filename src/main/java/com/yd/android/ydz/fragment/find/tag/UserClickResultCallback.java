/*
 * Fetcher result callback that reports a BaseResult to TagUserListFragment.onFollowResult, along
 * with the User and View captured when create built the instance.
 */
package com.yd.android.ydz.fragment.find.tag;

import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.User;

final class UserClickResultCallback implements DataFetcher.ResultCallback {

    private final TagUserListFragment fragment;
    /**
     * The user and view are fixed for each instance, which lets the fragment tie a reply back to
     * the user and view given at creation.
     */
    private final User user;
    private final View view;

    private UserClickResultCallback(TagUserListFragment fragment, User user, View view) {
        this.fragment = fragment;
        this.user = user;
        this.view = view;
    }

    public static DataFetcher.ResultCallback create(TagUserListFragment fragment, User user, View view) {
        return new UserClickResultCallback(fragment, user, view);
    }

    private static DataFetcher.ResultCallback newInstance(TagUserListFragment fragment, User user, View view) {
        return new UserClickResultCallback(fragment, user, view);
    }

    @Override
    public void onResult(Object result) {
        // Arguments keep the order user, view, result, and only the result is cast.
        fragment.onFollowResult(user, view, (BaseResult) result);
    }

}
