/*
 * Relays each DataFetcher result to JourneyHomeV2Fragment.updateQueryComment as a
 * CommentListResult, the same target the comment-list consumer uses.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;


final class JourneyHomeV2CommentQueryConsumer implements DataFetcher.ResultCallback {
    /**
     * Set once at construction and reachable while the fetcher holds this callback.
     */
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2CommentQueryConsumer(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way other code can build one, because the constructor is private.
     */
    public static DataFetcher.ResultCallback create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2CommentQueryConsumer(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2CommentQueryConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A null result passes through as null. A non-null object of another type throws
        // ClassCastException before the fragment runs.
        this.fragment.updateQueryComment((CommentListResult) result);
    }
}
