/*
 * Produces the group info result for DataFetcher by calling fetchGroupInfos on the fragment given
 * to create.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the reload request result of the given {@link GeekUserIntroFragment}.
 */
final class GeekReloadDataSupplier implements DataFetcher.ResultSupplier {
    private final GeekUserIntroFragment fragment;

    private GeekReloadDataSupplier(GeekUserIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(GeekUserIntroFragment fragment) {
        return new GeekReloadDataSupplier(fragment);
    }

    @Override
    public Object produce() {
        // Whatever fetchGroupInfos returns, null included, goes back to DataFetcher unchanged.
        return fragment.fetchGroupInfos();
    }
}
