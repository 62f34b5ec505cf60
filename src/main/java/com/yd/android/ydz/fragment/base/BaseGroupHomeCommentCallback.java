/*
 * Adapts a DataFetcher result callback to one fragment: of() binds the fragment, and onResult
 * casts the fetched object to CommentListResult and passes it to updateQueryComment. The paired
 * supplier must produce that type, or the cast throws ClassCastException.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

final class BaseGroupHomeCommentCallback implements DataFetcher.ResultCallback {

    private final BaseGroupHomeFragment fragment;

    private BaseGroupHomeCommentCallback(BaseGroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(BaseGroupHomeFragment fragment) {
        return new BaseGroupHomeCommentCallback(
                fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateQueryComment((CommentListResult) result);
    }

}
