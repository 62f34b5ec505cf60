/*
 * Carries a comment and its view holder alongside an AskEntryClickListener, so that when
 * DataFetcher delivers a result it reaches onSameQuestionResult together with the item it belongs
 * to. The result is cast to BaseResult, and any other type throws ClassCastException.
 */
package com.yd.android.ydz.fragment.advance;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.adapter.CommentViewHolder;
import com.yd.android.ydz.framework.cloudapi.data.Comment;

final class CommentResultCallback implements DataFetcher.ResultCallback {
    private final AskEntryClickListener host;
    private final Comment comment;
    private final CommentViewHolder holder;

    private CommentResultCallback(AskEntryClickListener host, Comment comment, CommentViewHolder holder) {
        this.host = host;
        this.comment = comment;
        this.holder = holder;
    }

    public static DataFetcher.ResultCallback create(AskEntryClickListener host, Comment comment, CommentViewHolder holder) {
        return new CommentResultCallback(host, comment, holder);
    }

    @Override
    public void onResult(Object result) {
        host.onSameQuestionResult(comment, holder, (BaseResult)result);
    }
}
