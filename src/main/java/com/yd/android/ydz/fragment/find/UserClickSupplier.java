/*
 * Produces a follow-request result by calling BaseFindFragment's static requestFollow with the
 * user fixed at construction. The returned object becomes the DataFetcher result.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;


final class UserClickSupplier implements DataFetcher.ResultSupplier {
    private final User user;

    private UserClickSupplier(User user) {
        this.user = user;
    }

    public static DataFetcher.ResultSupplier of(User user) {
        return new UserClickSupplier(user);
    }

    private static DataFetcher.ResultSupplier create(User user) {
        return new UserClickSupplier(user);
    }

    @Override
    public Object produce() {
        return BaseFindFragment.requestFollow(this.user);
    }
}
