/*
 * Carries the comment being deleted alongside the presenter. When the delete result arrives, the
 * presenter can report both the result and that exact comment to its view.
 */
package com.yd.android.ydz.comment;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.Comment;

final class DeleteCommentCallback implements DataFetcher.ResultCallback<BaseResult> {

    private final CommentPresenter presenter;
    /**
     * Captured when the request starts and handed back unchanged with the result.
     */
    private final Comment comment;

    private DeleteCommentCallback(CommentPresenter presenter, Comment comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    static DataFetcher.ResultCallback<BaseResult> create(CommentPresenter presenter, Comment comment) {
        return new DeleteCommentCallback(presenter, comment);
    }

    @Override
    public void onResult(BaseResult result) {
        presenter.onDeleteCommentResult(comment, result);
    }

}
