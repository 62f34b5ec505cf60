/*
 * Returns a fetched UserListResult to the InnerLovedUserListFragment it was built for, which
 * applies it through updateUserListCommand.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;

final class LovedUserListCallback implements DataFetcher.ResultCallback {
    private final LikedUserListFragment.InnerLovedUserListFragment fragment;

    private LovedUserListCallback(LikedUserListFragment.InnerLovedUserListFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(LikedUserListFragment.InnerLovedUserListFragment fragment) {
        return new LovedUserListCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The fragment is held strongly, so it stays reachable for as long as this callback is
        // referenced.
        fragment.updateUserListCommand((UserListResult) result);
    }
}
