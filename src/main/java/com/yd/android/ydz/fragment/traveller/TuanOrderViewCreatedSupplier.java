/*
 * Provides DataFetcher with a single shared supplier that returns
 * JourneyMakeTuanOrderFragment.loadMemberInfo.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

final class TuanOrderViewCreatedSupplier implements DataFetcher.ResultSupplier
{
    /**
     * Set in the static initializer at class load, so it is non-null by the time lambdaFactory$
     * returns it.
     */
    private static final TuanOrderViewCreatedSupplier instance;
    
    private TuanOrderViewCreatedSupplier()
    {
    }
    
    public static DataFetcher.ResultSupplier lambdaFactory$() {
        return TuanOrderViewCreatedSupplier.instance;
    }
    
    @Override
    public Object produce() {
        return JourneyMakeTuanOrderFragment.loadMemberInfo();
    }
    
    static {
        instance = new TuanOrderViewCreatedSupplier();
    }
}
