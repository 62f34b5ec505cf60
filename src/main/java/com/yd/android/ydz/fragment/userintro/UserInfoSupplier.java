/*
 * Produces fetch data by calling NormalUserIntroFragment.fetchUserInfo each time produce runs, and
 * returns the result untyped so the result callback must cast it.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;

final class UserInfoSupplier implements DataFetcher.ResultSupplier
{
    private final NormalUserIntroFragment introFragment;

    private UserInfoSupplier(NormalUserIntroFragment introFragment)
    {
        this.introFragment = introFragment;
    }

    public static DataFetcher.ResultSupplier create(NormalUserIntroFragment introFragment)
    {
        return new UserInfoSupplier(introFragment);
    }

    @Override
    public Object produce()
    {
        return introFragment.fetchUserInfo();
    }
}
