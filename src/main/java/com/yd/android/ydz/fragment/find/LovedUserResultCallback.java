/*
 * Remembers which user and which clicked view a follow request was for. When the BaseResult
 * arrives, the inner list fragment's onFollowResult can then update the right row.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.User;

final class LovedUserResultCallback implements DataFetcher.ResultCallback {
    private final LikedUserListFragment.InnerLovedUserListFragment fragment;
    private final User user;
    private final View view;

    private LovedUserResultCallback(LikedUserListFragment.InnerLovedUserListFragment fragment, User user, View view) {
        this.fragment = fragment;
        this.user = user;
        this.view = view;
    }

    public static DataFetcher.ResultCallback create(LikedUserListFragment.InnerLovedUserListFragment fragment, User user, View view) {
        return new LovedUserResultCallback(fragment, user, view);
    }

    @Override
    public void onResult(Object result) {
        // Each request in flight carries its own user and view, so results are matched by these
        // captured fields and not by list position.
        fragment.onFollowResult(user, view, (BaseResult) result);
    }
}
