/*
 * Routes the result of replying to a comment back to CommentPresenter.onReplyCommentResult, which
 * tells the view whether the reply succeeded.
 */
package com.yd.android.ydz.comment;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class ReplyCommentCallback implements DataFetcher.ResultCallback<IdUrlMsgResult> {

    private final CommentPresenter presenter;

    private ReplyCommentCallback(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    static DataFetcher.ResultCallback<IdUrlMsgResult> create(CommentPresenter presenter) {
        return new ReplyCommentCallback(presenter);
    }

    @Override
    public void onResult(IdUrlMsgResult result) {
        // A null result reaches the presenter as is and is reported as a failure.
        presenter.onReplyCommentResult(result);
    }

}
