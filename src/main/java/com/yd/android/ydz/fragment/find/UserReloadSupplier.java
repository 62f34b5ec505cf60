package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;


/**
 * Runs the reload query with the user and start given to of(); both stay fixed, so each produce()
 * call makes the same request.
 */
final class UserReloadSupplier implements DataFetcher.ResultSupplier {
    private final User user;
    private final int start;

    private UserReloadSupplier(User user, int i) {
        this.user = user;
        this.start = i;
    }

    public static DataFetcher.ResultSupplier of(User user, int i) {
        return new UserReloadSupplier(user, i);
    }

    private static DataFetcher.ResultSupplier create(User user, int i) {
        return new UserReloadSupplier(user, i);
    }

    @Override
    public Object produce() {
        // Static call: no fragment instance is involved in producing the result.
        return UserFindFragment.InnerUserFindFragment.fetchUserTrends(this.user, this.start);
    }
}
