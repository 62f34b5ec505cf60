/*
 * Delivers a fetched comment list to the fragment bound by of(). onResult casts the result to
 * CommentListResult before calling updateQueryComment, so any other result type makes the cast
 * throw ClassCastException.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

final class BaseGroupHomeCommentListCallback implements DataFetcher.ResultCallback {

    private final BaseGroupHomeFragment fragment;

    private BaseGroupHomeCommentListCallback(BaseGroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(BaseGroupHomeFragment fragment) {
        return new BaseGroupHomeCommentListCallback(
                fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateQueryComment((CommentListResult) result);
    }

}
