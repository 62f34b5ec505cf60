package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;


/**
 * Supplier whose produce() returns queryUnionPayStatus() of the held fragment.
 */
final /* synthetic */ class PayStatusSupplier implements DataFetcher.ResultSupplier {
    private final PayResultFragment fragment;

    private PayStatusSupplier(PayResultFragment payResultFragment) {
        this.fragment = payResultFragment;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(PayResultFragment the) {
        return new PayStatusSupplier(the);
    }

    private static DataFetcher.ResultSupplier create(PayResultFragment the) {
        return new PayStatusSupplier(the);
    }

    @Override
    public Object produce() {
        // The return value passes through uncast; its type is decided by queryUnionPayStatus.
        return this.fragment.queryUnionPayStatus();
    }
}
