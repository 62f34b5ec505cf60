/*
 * Adapts a DataFetcher result callback to ChoosePayMethodV2Fragment.onUserResult by casting the
 * raw result to UserResult.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

/**
 * Forwards a UserResult to onUserResult on the captured fragment.
 */
final class UserResultConsumer implements DataFetcher.ResultCallback
{
    /**
     * Strong reference: the fragment stays reachable while the fetcher holds this callback.
     */
    private final ChoosePayMethodV2Fragment fragment;

    private UserResultConsumer( final ChoosePayMethodV2Fragment choosePayMethodV2Fragment )
    {
        this.fragment = choosePayMethodV2Fragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(final ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new UserResultConsumer(choosePayMethodV2Fragment);
    }

    private static DataFetcher.ResultCallback create(final ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new UserResultConsumer(choosePayMethodV2Fragment);
    }

    @Override
    public void onResult(final Object o) {
        // A result of any other type throws ClassCastException; a null result is forwarded as
        // null.
        this.fragment.onUserResult((UserResult)o);
    }
}
