/*
 * Delivers a comment list result from DataFetcher to updateCommentResult on the fragment given to
 * create.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

/**
 * Passes a comment list result to the given {@link GeekUserIntroFragment}.
 */
final class GeekCommentResultConsumer implements DataFetcher.ResultCallback {
    /**
     * Each instance is bound to one fragment, so results reach only the fragment passed to create.
     */
    private final GeekUserIntroFragment fragment;

    private GeekCommentResultConsumer(GeekUserIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GeekUserIntroFragment fragment) {
        return new GeekCommentResultConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateCommentResult((CommentListResult) result);
    }
}
