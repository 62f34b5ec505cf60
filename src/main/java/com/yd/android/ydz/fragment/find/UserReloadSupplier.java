package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;


/**
 * Runs the reload query with the user and page given to of(); both stay fixed, so each produce()
 * call makes the same request.
 */
final class UserReloadSupplier implements DataFetcher.ResultSupplier {
    private final User user;
    private final int page;

    private UserReloadSupplier(User user, int page) {
        this.user = user;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier of(User user, int page) {
        return new UserReloadSupplier(user, page);
    }

    private static DataFetcher.ResultSupplier create(User user, int page) {
        return new UserReloadSupplier(user, page);
    }

    @Override
    public Object produce() {
        // Static call: no fragment instance is involved in producing the result.
        return UserFindFragment.InnerUserFindFragment.fetchUserTrends(this.user, this.page);
    }
}
