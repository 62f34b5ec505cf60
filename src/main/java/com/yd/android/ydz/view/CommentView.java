/*
 * Extends the comment list view with three callbacks that report whether sending, replying to or
 * deleting a comment succeeded, along with the server result; delete also passes back the affected
 * comment.
 */
package com.yd.android.ydz.view;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

/**
 * View：评论页面
 */
public interface CommentView extends DataListView<Comment> {
    void notifySendComment(boolean succeeded, IdUrlMsgResult result);
    void notifyReplyComment(boolean succeeded, IdUrlMsgResult result);
    void notifyDeleteComment(boolean succeeded, BaseResult baseResult, Comment comment);
}
