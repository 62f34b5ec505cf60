/*
 * Supplies a fetch result by calling the fragment's loadUnionPayStatus on each produce call and
 * returning whatever that yields, untouched.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;

final class PayStatusSupplier implements DataFetcher.ResultSupplier {

    private final MyDiamondFragment fragment;

    private PayStatusSupplier(MyDiamondFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(MyDiamondFragment fragment) {
        return new PayStatusSupplier(fragment);
    }

    @Override
    public Object produce() {
        return fragment.loadUnionPayStatus();
    }
}
