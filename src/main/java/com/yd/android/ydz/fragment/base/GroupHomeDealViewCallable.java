/*
 * Wraps the fragment's favorite toggle request as a DataFetcher supplier, so the request runs only
 * when the fetcher calls produce.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Calls toggleFavoriteRequest. This is distinct from GroupHomeDealViewTask and GroupHomeDealViewJob,
 * which load other data.
 */
final class GroupHomeDealViewCallable implements DataFetcher.ResultSupplier {


    /**
     * The supplier holds only this reference, so one instance can run the request again on the
     * same fragment.
     */
    private final GroupHomeV3Fragment fragment;

    private GroupHomeDealViewCallable(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }


    public static DataFetcher.ResultSupplier create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeDealViewCallable(fragment);
    }


    @Override
    public Object produce() {
        // The fragment's return value is passed on unchanged; any callback that casts it depends
        // on that method's actual return type.
        return fragment.toggleFavoriteRequest();
    }

}
