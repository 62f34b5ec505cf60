/*
 * Offers one shared, stateless supplier whose produce returns
 * ChoosePayMethodV2Fragment.fetchUserResult.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

final class ViewCreatedSupplier implements DataFetcher.ResultSupplier {
    /**
     * Eagerly built at class load, so lambdaFactory$ always returns this one object.
     */
    private static final ViewCreatedSupplier instance = new ViewCreatedSupplier();

    private ViewCreatedSupplier() {
    }

    public static DataFetcher.ResultSupplier lambdaFactory$() {
        return instance;
    }

    @Override
    public Object produce() {
        return ChoosePayMethodV2Fragment.fetchUserResult();
    }
}
