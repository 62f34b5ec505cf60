/*
 * Sends comment actions for a view of type T: loading a list, posting, replying to a comment or to
 * a reply, and deleting. Each request is subscribed with a small callback that calls back into
 * this presenter. The presenter turns a null result into a failure notice and otherwise passes the
 * result's own success flag, with the result, to the view.
 */
package com.yd.android.ydz.comment;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.presenter.BasePresenter;
import com.yd.android.ydz.view.CommentView;

public class CommentPresenter<T extends CommentView> extends BasePresenter<T> {

    public CommentPresenter(T view) {
        super(view);
    }

    public void loadCommentList(int targetType, long targetId, int page) {
        // Unlike CommentListPresenter, replies are not flattened here, and the result goes
        // straight to the view.
        subscribeWithCallback(ApiRequests.getComments(targetType, targetId, page, 0), CommentListCallback.create(getView()));
    }

    public void sendComment(int targetType, long targetId, String content, Integer replyTotalNum) {
        // The final argument is always null here.
        subscribeWithCallback(ApiRequests.publishComment(targetType, targetId, content, replyTotalNum, null), SendCommentCallback.create(this));
    }

    final void onSendCommentResult(IdUrlMsgResult result) {
        if (result == null) {
            getView().notifySendComment(false, null);
        } else {
            getView().notifySendComment(result.isSuccess(), result);
        }
    }

    public void replyToComment(long commentId, String content) {
        subscribeWithCallback(ApiRequests.revertComment(commentId, content), ReplyCommentCallback.create(this));
    }

    final void onReplyCommentResult(IdUrlMsgResult result) {
        if (result == null) {
            getView().notifyReplyComment(false, null);
        } else {
            getView().notifyReplyComment(result.isSuccess(), result);
        }
    }

    public void replyToReply(long replyToId, String content) {
        // Its result goes through a separate callback but ends in the same notifyReplyComment call
        // as replyToComment.
        subscribeWithCallback(ApiRequests.revertCommentWithReplyTo(replyToId, content), ReplyCommentResultCallback.create(this));
    }

    void handleReplyResult(IdUrlMsgResult result) {
        if (result == null) {
            getView().notifyReplyComment(false, null);
        } else {
            getView().notifyReplyComment(result.isSuccess(), result);
        }
    }

    public void deleteComment(Comment comment) {
        // The comment is dereferenced here, so it must not be null. The callback keeps it so the
        // view learns which comment the result belongs to.
        subscribeWithCallback(ApiRequests.deleteComment(comment.getId()), DeleteCommentCallback.create(this, comment));
    }

    void onDeleteCommentResult(Comment comment, BaseResult result) {
        if (result == null) {
            getView().notifyDeleteComment(false, result, comment);
        } else {
            getView().notifyDeleteComment(result.isSuccess(), result, comment);
        }
    }

}
