/*
 * DataFetcher.ResultCallback that delivers a fetched CommentListResult to
 * JourneyHomeV3Fragment.updateQueryComment, the same target that JourneyHomeV3QueryCommentConsumer
 * uses.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

final class JourneyHomeV3CommentQueryConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3CommentQueryConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Each call returns a new callback bound to the given fragment, so no instance is shared.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3CommentQueryConsumer(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3CommentQueryConsumer(journeyHomeV3Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Any other result type throws ClassCastException here, while null passes the cast.
        this.fragment.updateQueryComment((CommentListResult) obj);
    }
}
