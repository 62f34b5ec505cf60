/*
 * Result supplier that defers a follow request for one user until DataFetcher calls produce.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * Keeps the user so the background call to HomeTrendListFragment.followUserRequest
 * receives it.
 */
final class FindInfoUserSupplier implements DataFetcher.ResultSupplier {

    private final User user;

    private FindInfoUserSupplier(User user) {
        this.user = user;
    }

    public static DataFetcher.ResultSupplier of(User user) {
        return new FindInfoUserSupplier(user);
    }

    private static DataFetcher.ResultSupplier create(User user) {
        return new FindInfoUserSupplier(user);
    }

    @Override
    public Object produce() {
        // The value of followUserRequest is returned unchanged, so its type must match the cast in
        // whichever callback receives it.
        return HomeTrendListFragment.followUserRequest(user);
    }
}
