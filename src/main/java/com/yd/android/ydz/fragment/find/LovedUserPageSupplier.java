package com.yd.android.ydz.fragment.find;

import android.os.Bundle;

import com.yd.android.common.DataFetcher;

/**
 * Holds no fragment reference. The static loader works only from the captured bundle and the page
 * position fixed at creation.
 */
final class LovedUserPageSupplier implements DataFetcher.ResultSupplier {
    private final Bundle bundle;
    private final int position;

    private LovedUserPageSupplier(Bundle bundle, int position) {
        this.bundle = bundle;
        this.position = position;
    }

    public static DataFetcher.ResultSupplier create(Bundle bundle, int position) {
        return new LovedUserPageSupplier(bundle, position);
    }

    @Override
    public Object produce() {
        return LikedUserListFragment.InnerLovedUserListFragment.loadUsers(bundle, position);
    }
}
