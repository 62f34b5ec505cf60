package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;

final class UserInfoSupplier implements DataFetcher.ResultSupplier {

    private final User user;

    private UserInfoSupplier(User user) {
        this.user = user;
    }

    public static DataFetcher.ResultSupplier create(User user) {
        return new UserInfoSupplier(user);
    }

    @Override
    public Object produce() {
        // Follows the captured user on each produce and returns whatever getUserResult yields as the
        // result.
        return PlayLiveViewManager.getUserResult(user);
    }
}
