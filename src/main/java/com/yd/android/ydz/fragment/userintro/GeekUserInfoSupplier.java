/*
 * Produces the user info result for DataFetcher by delegating to fetchUserResult on the bound
 * fragment.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the user info request result of the given {@link GeekUserIntroFragment}.
 */
final class GeekUserInfoSupplier implements DataFetcher.ResultSupplier {
    /**
     * Fixed at construction, so every produce call asks the same fragment.
     */
    private final GeekUserIntroFragment fragment;

    private GeekUserInfoSupplier(GeekUserIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(GeekUserIntroFragment fragment) {
        return new GeekUserInfoSupplier(fragment);
    }

    @Override
    public Object produce() {
        return fragment.fetchUserResult();
    }
}
