package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;

/**
 * Holds no state, so one shared instance serves every call to
 * HomeFindFragment.fetchUserInfo.
 */
final class UserInfoSupplier implements DataFetcher.ResultSupplier {

    private static final UserInfoSupplier INSTANCE = new UserInfoSupplier();

    private UserInfoSupplier() {}

    public static DataFetcher.ResultSupplier of() {
        return INSTANCE;
    }

    @Override
    public Object produce() {
        return HomeFindFragment.fetchUserInfo();
    }
}
