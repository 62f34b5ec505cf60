/*
 * Hands a fetched comment list to the group home fragment's updateQueryComment, just as
 * GroupHomeCommentListCallback does.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

final class GroupHomeQueryCommentCallback implements DataFetcher.ResultCallback {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeQueryCommentCallback(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }


    public static DataFetcher.ResultCallback create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeQueryCommentCallback(fragment);
    }


    @Override
    public void onResult(Object obj) {
        // The cast expects a CommentListResult; any other type throws ClassCastException before
        // the fragment is reached.
        fragment.updateQueryComment((CommentListResult) obj);
    }

}
