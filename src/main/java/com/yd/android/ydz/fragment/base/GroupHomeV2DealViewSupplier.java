package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the DataFetcher result from toggleFavoriteRequest, holding the fragment until this
 * is dropped.
 */
final class GroupHomeV2DealViewSupplier implements DataFetcher.ResultSupplier {

    private final GroupHomeV2Fragment fragment;

    private GroupHomeV2DealViewSupplier(GroupHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier of(GroupHomeV2Fragment fragment) {
        return new GroupHomeV2DealViewSupplier(
                fragment);
    }

    @Override
    public Object produce() {
        return fragment.toggleFavoriteRequest();
    }

}
