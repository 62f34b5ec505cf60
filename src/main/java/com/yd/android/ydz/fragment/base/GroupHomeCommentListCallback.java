/*
 * Hands a fetched comment list to the group home fragment's updateQueryComment, the same method
 * GroupHomeQueryCommentCallback calls, so the two callbacks act alike.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

final class GroupHomeCommentListCallback implements DataFetcher.ResultCallback {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeCommentListCallback(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeCommentListCallback(fragment);
    }


    @Override
    public void onResult(Object obj) {
        // A result that is not a CommentListResult throws ClassCastException here; a null result
        // is cast and passed through as null.
        fragment.updateQueryComment((CommentListResult) obj);
    }
}
