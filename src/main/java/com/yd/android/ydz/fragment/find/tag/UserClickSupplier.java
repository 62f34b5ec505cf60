/*
 * Result supplier whose produce method calls TagUserListFragment.toggleFollowInBkg for the User
 * given to create and returns that value as the supplied result.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;

final class UserClickSupplier implements DataFetcher.ResultSupplier {
    private final User user;

    private UserClickSupplier(User user) {
        this.user = user;
    }

    public static DataFetcher.ResultSupplier create(User user) {
        return new UserClickSupplier(user);
    }

    private static DataFetcher.ResultSupplier newInstance(User user) {
        return new UserClickSupplier(user);
    }

    @Override
    public Object produce() {
        // The work runs in a static method, so the supplier holds only the user and no fragment
        // reference.
        return TagUserListFragment.toggleFollowInBkg(user);
    }
}
