/*
 * Adapts a UserinfoFragment to DataFetcher.ResultSupplier; produce returns whatever
 * fetchCurrentUser returns, unchanged.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;

final class FragmentRequestProvider implements DataFetcher.ResultSupplier {


    /**
     * A strong reference, so the fragment stays reachable while this supplier is.
     */
    private final UserinfoFragment fragment;

    private FragmentRequestProvider(UserinfoFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier of(UserinfoFragment fragment) {
        return new FragmentRequestProvider(fragment);
    }

    @Override
    public Object produce() {
        return fragment.fetchCurrentUser();
    }
}
