package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * produce() delegates to the static followUser of the inner loved-user fragment for the
 * captured user.
 */
final class LovedUserSupplier implements DataFetcher.ResultSupplier {
    private final User user;

    private LovedUserSupplier(User user) {
        this.user = user;
    }

    public static DataFetcher.ResultSupplier create(User user) {
        return new LovedUserSupplier(user);
    }

    @Override
    public Object produce() {
        return LikedUserListFragment.InnerLovedUserListFragment.followUser(user);
    }
}
