/*
 * DataFetcher.ResultCallback that passes a fetched CommentListResult to
 * JourneyHomeV3Fragment.updateQueryComment, exactly as JourneyHomeV3CommentQueryConsumer does.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

final class JourneyHomeV3QueryCommentConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3QueryCommentConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Each call returns a new callback bound to the given fragment.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3QueryCommentConsumer(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3QueryCommentConsumer(journeyHomeV3Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Results of another type throw ClassCastException here, while null is passed on to the
        // fragment.
        this.fragment.updateQueryComment((CommentListResult) obj);
    }
}
