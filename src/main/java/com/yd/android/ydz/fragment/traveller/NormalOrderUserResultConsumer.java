/*
 * Connects a DataFetcher to JourneyNormalOrderFragment for user data; the callback adds nothing
 * beyond a cast and a call.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

/**
 * Forwards a UserResult to onUserLoaded on the captured fragment, which stays
 * reachable while this callback is held.
 */
final class NormalOrderUserResultConsumer implements DataFetcher.ResultCallback
{
    private final JourneyNormalOrderFragment fragment;

    private NormalOrderUserResultConsumer( final JourneyNormalOrderFragment journeyNormalOrderFragment )
    {
        this.fragment = journeyNormalOrderFragment;
    }

    /**
     * A new callback per call; the fragment argument is stored as given, so passing null defers
     * the failure to onResult, which then throws NullPointerException.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderUserResultConsumer(journeyNormalOrderFragment);
    }

    private static DataFetcher.ResultCallback create(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderUserResultConsumer(journeyNormalOrderFragment);
    }

    @Override
    public void onResult(final Object o) {
        // Any object that is not a UserResult throws ClassCastException here; null reaches
        // onUserLoaded as null.
        this.fragment.onUserLoaded((UserResult)o);
    }
}
