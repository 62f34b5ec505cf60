package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Supplies fragment.queryGroupInfoResult() as the DataFetcher result. The fragment is referenced until
 * the supplier is dropped.
 */
final class GroupHomeReloadCallable implements DataFetcher.ResultSupplier {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeReloadCallable(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeReloadCallable(fragment);
    }


    @Override
    public Object produce() {
        return fragment.queryGroupInfoResult();
    }

}
