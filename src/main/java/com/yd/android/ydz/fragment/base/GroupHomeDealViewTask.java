/*
 * Wraps the fragment's joinGroupResult call as a DataFetcher supplier, so the call is deferred
 * until the fetcher invokes produce.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

/**
 * Calls joinGroupResult, not toggleFavoriteRequest or requestJoinGroupResult. The fragment is
 * held strongly.
 */
final class GroupHomeDealViewTask implements DataFetcher.ResultSupplier {


    private final GroupHomeV3Fragment fragment;

    private GroupHomeDealViewTask(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeDealViewTask(fragment);
    }


    @Override
    public Object produce() {
        // The return value goes to the fetcher as is; nothing is checked or cast at this point.
        return fragment.joinGroupResult();
    }

}
