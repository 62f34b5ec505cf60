/*
 * Adapts a DataFetcher result callback to JourneyNormalOrderFragment by casting each raw result to
 * CertificateListResult, with no other logic between fetcher and fragment.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CertificateListResult;

/**
 * Forwards certificate results to onCertificatesLoaded on the captured fragment, which stays
 * reachable while this callback is held.
 */
final class NormalOrderCertificateConsumer implements DataFetcher.ResultCallback
{
    private final JourneyNormalOrderFragment fragment;

    private NormalOrderCertificateConsumer( final JourneyNormalOrderFragment journeyNormalOrderFragment )
    {
        this.fragment = journeyNormalOrderFragment;
    }

    /**
     * Each call returns a new instance, so two callbacks built for the same fragment are distinct
     * objects.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderCertificateConsumer(journeyNormalOrderFragment);
    }

    private static DataFetcher.ResultCallback create(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderCertificateConsumer(journeyNormalOrderFragment);
    }

    @Override
    public void onResult(final Object o) {
        // A result of another type makes the cast throw ClassCastException before
        // onCertificatesLoaded runs; null is cast without error and passed on.
        this.fragment.onCertificatesLoaded((CertificateListResult)o);
    }
}
