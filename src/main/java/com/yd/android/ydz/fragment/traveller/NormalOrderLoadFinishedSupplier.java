/*
 * Supplies a DataFetcher with the result of the static
 * JourneyNormalOrderFragment.loadCertificates, through one shared stateless instance.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

final class NormalOrderLoadFinishedSupplier implements DataFetcher.ResultSupplier
{
    private static final NormalOrderLoadFinishedSupplier instance;
    
    private NormalOrderLoadFinishedSupplier()
    {
    }
    
    /**
     * Returns the same object on every call, which works because the supplier holds no state.
     */
    public static DataFetcher.ResultSupplier lambdaFactory$() {
        return NormalOrderLoadFinishedSupplier.instance;
    }
    
    @Override
    public Object produce() {
        return JourneyNormalOrderFragment.loadCertificates();
    }
    
    static {
        instance = new NormalOrderLoadFinishedSupplier();
    }
}
