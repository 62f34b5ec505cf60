/*
 * DataFetcher.ResultCallback that routes a fetched CommentListResult to
 * JourneyHomeV3Fragment.updateCommentResult, unlike the consumers that call updateQueryComment
 * with the same result type.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

final class JourneyHomeV3CommentResultConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3CommentResultConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Returns a new callback on every call, holding only the fragment.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3CommentResultConsumer(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3CommentResultConsumer(journeyHomeV3Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // An object that is not a CommentListResult throws ClassCastException, while null reaches
        // the fragment.
        this.fragment.updateCommentResult((CommentListResult) obj);
    }
}
