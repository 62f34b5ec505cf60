/*
 * Produces a trend deletion result by calling the fragment's static requestDeleteTrend with the id
 * fixed at construction, so no fragment instance is held.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;


final class DeleteTrendSupplier implements DataFetcher.ResultSupplier {
    private final long trendId;

    private DeleteTrendSupplier(long trendId) {
        this.trendId = trendId;
    }

    public static DataFetcher.ResultSupplier of(long trendId) {
        return new DeleteTrendSupplier(trendId);
    }

    private static DataFetcher.ResultSupplier create(long trendId) {
        return new DeleteTrendSupplier(trendId);
    }

    @Override
    public Object produce() {
        return FindDetailCommentFragment.requestDeleteTrend(this.trendId);
    }
}
