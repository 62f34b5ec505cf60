/*
 * Hands a comment list from a DataFetcher to the group home fragment's updateCommentResult, not to
 * updateQueryComment, which the other comment-list callbacks use.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

final class GroupHomeCommentResultCallback implements DataFetcher.ResultCallback {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeCommentResultCallback(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeCommentResultCallback(fragment);
    }


    @Override
    public void onResult(Object obj) {
        // The cast expects a CommentListResult; any other type throws ClassCastException and the
        // fragment is not called.
        fragment.updateCommentResult((CommentListResult) obj);
    }
}
