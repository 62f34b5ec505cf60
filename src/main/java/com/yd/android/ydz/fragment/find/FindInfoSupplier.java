/*
 * Result supplier that defers a like request for one FindInfo until DataFetcher calls produce.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;

/**
 * Keeps the FindInfo so the background call to HomeTrendListFragment.likeRequest
 * receives it.
 */
final class FindInfoSupplier implements DataFetcher.ResultSupplier {

    private final FindInfo info;

    private FindInfoSupplier(FindInfo info) {
        this.info = info;
    }

    public static DataFetcher.ResultSupplier of(FindInfo info) {
        return new FindInfoSupplier(info);
    }

    private static DataFetcher.ResultSupplier create(FindInfo info) {
        return new FindInfoSupplier(info);
    }

    @Override
    public Object produce() {
        // The value of likeRequest is returned unchanged, so its type must match the cast in
        // whichever callback receives it.
        return HomeTrendListFragment.likeRequest(info);
    }
}
