package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the DataFetcher result from fetchGroupInfo, holding the fragment until
 * this supplier is dropped.
 */
final class BaseGroupHomeReloadSupplier implements DataFetcher.ResultSupplier {

    private final BaseGroupHomeFragment fragment;

    private BaseGroupHomeReloadSupplier(BaseGroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier of(BaseGroupHomeFragment fragment) {
        return new BaseGroupHomeReloadSupplier(
                fragment);
    }

    @Override
    public Object produce() {
        return fragment.fetchGroupInfo();
    }

}
