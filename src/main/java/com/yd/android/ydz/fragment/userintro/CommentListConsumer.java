/*
 * A callback tied to one OtherGeekUserIntroFragment. It casts the comment list result and forwards
 * it to updateCommentResult, which pushes the total count into the header.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

/**
 * 处理评论列表网络请求结果
 */
final class CommentListConsumer implements DataFetcher.ResultCallback {

    private final OtherGeekUserIntroFragment fragment;

    private CommentListConsumer(OtherGeekUserIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(OtherGeekUserIntroFragment fragment) {
        return new CommentListConsumer(fragment);
    }

    private static DataFetcher.ResultCallback createInternal(OtherGeekUserIntroFragment fragment) {
        return new CommentListConsumer(fragment);
    }

    @Override
    public void onResult(Object data) {
        // The cast requires the request's result to be a CommentListResult; any other type throws
        // ClassCastException.
        fragment.updateCommentResult((CommentListResult) data);
    }
}
