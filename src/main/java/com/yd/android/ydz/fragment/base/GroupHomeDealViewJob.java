/*
 * Wraps the fragment's join request as a DataFetcher supplier, so the request runs only when the
 * fetcher calls produce, not when the supplier is built.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Calls requestJoinGroupResult, not toggleFavoriteRequest or joinGroupResult. The fragment is
 * held strongly.
 */
final class GroupHomeDealViewJob implements DataFetcher.ResultSupplier {


    private final GroupHomeV3Fragment fragment;

    private GroupHomeDealViewJob(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }


    public static DataFetcher.ResultSupplier create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeDealViewJob(fragment);
    }


    @Override
    public Object produce() {
        // The object is passed on as it comes back; the cast is left to the callback that receives
        // it.
        return fragment.requestJoinGroupResult();
    }

}
