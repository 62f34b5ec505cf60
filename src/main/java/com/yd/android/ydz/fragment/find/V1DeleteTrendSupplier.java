/*
 * Produces a trend deletion result through FindDetailCommentV1Fragment's static
 * requestDeleteTrend, using the id fixed at construction, so no fragment instance is held.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;


final class V1DeleteTrendSupplier implements DataFetcher.ResultSupplier {
    private final long trendId;

    private V1DeleteTrendSupplier(long trendId) {
        this.trendId = trendId;
    }

    public static DataFetcher.ResultSupplier of(long trendId) {
        return new V1DeleteTrendSupplier(trendId);
    }

    private static DataFetcher.ResultSupplier create(long trendId) {
        return new V1DeleteTrendSupplier(trendId);
    }

    @Override
    public Object produce() {
        return FindDetailCommentV1Fragment.requestDeleteTrend(this.trendId);
    }
}
