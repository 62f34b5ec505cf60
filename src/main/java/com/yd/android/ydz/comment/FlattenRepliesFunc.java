/*
 * Adapts CommentListPresenter.flattenReplies into an Rx map step, so each comment page has its
 * replies moved into the main list before any callback receives it.
 */
package com.yd.android.ydz.comment;

import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

import rx.functions.Func1;

final class FlattenRepliesFunc implements Func1<CommentListResult, CommentListResult> {

    private static final FlattenRepliesFunc INSTANCE = new FlattenRepliesFunc();

    private FlattenRepliesFunc() {
    }

    public static Func1<CommentListResult, CommentListResult> getInstance() {
        return INSTANCE;
    }

    @Override
    public CommentListResult call(CommentListResult commentListResult) {
        // The same result object is returned, changed in place.
        return CommentListPresenter.flattenReplies(commentListResult);
    }
}
