package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;


/**
 * Supplier whose produce() returns fetchGroupBuyDetail() of the held fragment. That result is passed on
 * without a cast or a check.
 */
final /* synthetic */ class TuanOrderDetailReloadSupplier implements DataFetcher.ResultSupplier {
    private final TuanOrderDetailFragment fragment;

    private TuanOrderDetailReloadSupplier(TuanOrderDetailFragment tuanOrderDetailFragment) {
        this.fragment = tuanOrderDetailFragment;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(TuanOrderDetailFragment the) {
        return new TuanOrderDetailReloadSupplier(the);
    }

    static DataFetcher.ResultSupplier create(TuanOrderDetailFragment the) {
        return new TuanOrderDetailReloadSupplier(the);
    }

    @Override
    public Object produce() {
        return this.fragment.fetchGroupBuyDetail();
    }
}
