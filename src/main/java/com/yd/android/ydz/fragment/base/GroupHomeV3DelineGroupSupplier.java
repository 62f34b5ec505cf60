package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the DataFetcher result from disbandGroupResult, holding the fragment until this
 * supplier is dropped.
 */
final class GroupHomeV3DelineGroupSupplier implements DataFetcher.ResultSupplier {

    private final GroupHomeV3Fragment fragment;

    private GroupHomeV3DelineGroupSupplier(GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier of(GroupHomeV3Fragment fragment) {
        return new GroupHomeV3DelineGroupSupplier(
                fragment);
    }

    @Override
    public Object produce() {
        return fragment.disbandGroupResult();
    }

}
