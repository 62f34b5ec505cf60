/*
 * Feeds certificate-list results from a DataFetcher into updateDataListWithResult on the
 * OftenTravellerListFragment captured at creation.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CertificateListResult;

final class OftenTravellerCertificateConsumer implements DataFetcher.ResultCallback
{
    /**
     * Strong reference: the fragment stays reachable while the fetcher holds this callback.
     */
    private final OftenTravellerListFragment fragment;

    private OftenTravellerCertificateConsumer( final OftenTravellerListFragment oftenTravellerListFragment )
    {
        this.fragment = oftenTravellerListFragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(final OftenTravellerListFragment oftenTravellerListFragment) {
        return new OftenTravellerCertificateConsumer(oftenTravellerListFragment);
    }

    private static DataFetcher.ResultCallback create(final OftenTravellerListFragment oftenTravellerListFragment) {
        return new OftenTravellerCertificateConsumer(oftenTravellerListFragment);
    }

    @Override
    public void onResult(final Object o) {
        // The result must be a CertificateListResult or the cast throws ClassCastException; null
        // is passed on as is.
        this.fragment.updateDataListWithResult((CertificateListResult)o);
    }
}
