/*
 * Routes the result of replying to another reply back to CommentPresenter.handleReplyResult. The
 * view gets the same notifyReplyComment call as for a reply to a comment.
 */
package com.yd.android.ydz.comment;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class ReplyCommentResultCallback implements DataFetcher.ResultCallback<IdUrlMsgResult> {

    private final CommentPresenter presenter;

    private ReplyCommentResultCallback(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    static DataFetcher.ResultCallback<IdUrlMsgResult> create(CommentPresenter presenter) {
        return new ReplyCommentResultCallback(presenter);
    }

    @Override
    public void onResult(IdUrlMsgResult result) {
        // The presenter reports a null result as a failure.
        presenter.handleReplyResult(result);
    }

}
