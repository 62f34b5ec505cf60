package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;


/**
 * Supplier whose produce() returns queryDetail() of the held fragment. The result is passed on
 * without a cast.
 */
final /* synthetic */ class GeekOrderDetailReloadSupplier implements DataFetcher.ResultSupplier {
    private final GeekOrderDetailV2Fragment fragment;

    private GeekOrderDetailReloadSupplier(GeekOrderDetailV2Fragment geekOrderDetailV2Fragment) {
        this.fragment = geekOrderDetailV2Fragment;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(GeekOrderDetailV2Fragment the) {
        return new GeekOrderDetailReloadSupplier(the);
    }

    private static DataFetcher.ResultSupplier create(GeekOrderDetailV2Fragment the) {
        return new GeekOrderDetailReloadSupplier(the);
    }

    @Override
    public Object produce() {
        return this.fragment.queryDetail();
    }
}
