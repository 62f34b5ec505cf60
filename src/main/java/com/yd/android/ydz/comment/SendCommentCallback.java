/*
 * Routes the result of posting a new comment back to CommentPresenter.onSendCommentResult, which
 * passes the success flag and the result to the view.
 */
package com.yd.android.ydz.comment;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class SendCommentCallback implements DataFetcher.ResultCallback<IdUrlMsgResult> {

    private final CommentPresenter presenter;

    private SendCommentCallback(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    static DataFetcher.ResultCallback<IdUrlMsgResult> create(CommentPresenter presenter) {
        return new SendCommentCallback(presenter);
    }

    @Override
    public void onResult(IdUrlMsgResult result) {
        // A null result is reported to the view as a failure with no result.
        presenter.onSendCommentResult(result);
    }

}
