/*
 * Connects a DataFetcher to JourneyMakeTuanOrderFragment for user data, with only a cast between
 * the two.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

/**
 * Forwards a UserResult to onUserResult on the captured fragment, which stays
 * reachable while this callback is held.
 */
final class TuanOrderUserResultConsumer implements DataFetcher.ResultCallback
{
    private final JourneyMakeTuanOrderFragment fragment;

    private TuanOrderUserResultConsumer( final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment )
    {
        this.fragment = journeyMakeTuanOrderFragment;
    }

    /**
     * Returns a new callback per call; the fragment is stored unchecked, so a null argument
     * surfaces only later, as a NullPointerException in onResult.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment) {
        return new TuanOrderUserResultConsumer(journeyMakeTuanOrderFragment);
    }

    private static DataFetcher.ResultCallback create(final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment) {
        return new TuanOrderUserResultConsumer(journeyMakeTuanOrderFragment);
    }

    @Override
    public void onResult(final Object o) {
        // Any result that is not a UserResult throws ClassCastException before the fragment is
        // reached.
        this.fragment.onUserResult((UserResult)o);
    }
}
