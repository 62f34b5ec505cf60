/*
 * Passes a comment-list result from a fetch straight to the comment view, a null result included,
 * without going back through the presenter.
 */
package com.yd.android.ydz.comment;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.view.CommentView;

final class CommentListCallback implements DataFetcher.ResultCallback<CommentListResult> {

    /**
     * Receives every result; CommentPresenter.loadCommentList creates one callback per request.
     */
    private final CommentView view;

    private CommentListCallback(CommentView view) {
        this.view = view;
    }

    static DataFetcher.ResultCallback<CommentListResult> create(CommentView view) {
        return new CommentListCallback(view);
    }

    @Override
    public void onResult(CommentListResult result) {
        view.updateDataListWithResult(result);
    }
}
