/*
 * Gives DataFetcher a shared, stateless supplier whose value comes from the static
 * JourneyNormalOrderFragment.loadCurrentUser.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

final class NormalOrderViewCreatedSupplier implements DataFetcher.ResultSupplier
{
    /**
     * Created once in the static initializer when the class loads; being final, it is already set
     * before lambdaFactory$ can return it.
     */
    private static final NormalOrderViewCreatedSupplier instance;
    
    private NormalOrderViewCreatedSupplier()
    {
    }
    
    public static DataFetcher.ResultSupplier lambdaFactory$() {
        return NormalOrderViewCreatedSupplier.instance;
    }
    
    @Override
    public Object produce() {
        return JourneyNormalOrderFragment.loadCurrentUser();
    }
    
    static {
        instance = new NormalOrderViewCreatedSupplier();
    }
}
