package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * produce() delegates to the static HomeTrendListFragment.followUserRequest for the user captured
 * at creation.
 */
final class UserSupplier implements DataFetcher.ResultSupplier {
    private final User user;

    private UserSupplier(User user) {
        this.user = user;
    }

    public static DataFetcher.ResultSupplier create(User user) {
        return new UserSupplier(user);
    }

    @Override
    public Object produce() {
        return HomeTrendListFragment.followUserRequest(user);
    }
}
