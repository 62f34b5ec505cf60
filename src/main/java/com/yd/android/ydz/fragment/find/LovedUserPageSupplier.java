package com.yd.android.ydz.fragment.find;

import android.os.Bundle;

import com.yd.android.common.DataFetcher;

/**
 * Holds no fragment reference. The static loader works only from the captured bundle and the page
 * page number fixed at creation.
 */
final class LovedUserPageSupplier implements DataFetcher.ResultSupplier {
    private final Bundle bundle;
    private final int pageNumber;

    private LovedUserPageSupplier(Bundle bundle, int pageNumber) {
        this.bundle = bundle;
        this.pageNumber = pageNumber;
    }

    public static DataFetcher.ResultSupplier create(Bundle bundle, int pageNumber) {
        return new LovedUserPageSupplier(bundle, pageNumber);
    }

    @Override
    public Object produce() {
        return LikedUserListFragment.InnerLovedUserListFragment.loadUsers(bundle, pageNumber);
    }
}
