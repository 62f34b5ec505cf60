package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentCategoryListResult;

final class GeekStarCommentCategoryCallback implements DataFetcher.ResultCallback {

    private final GeekStarCommentFragment fragment;

    private GeekStarCommentCategoryCallback(GeekStarCommentFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(GeekStarCommentFragment fragment) {
        return new GeekStarCommentCategoryCallback(
                fragment);
    }

    /**
     * Passes the category list to onCommentCategoriesLoaded. The cast throws ClassCastException
     * unless the paired supplier yields a CommentCategoryListResult.
     */
    @Override
    public void onResult(Object result) {
        fragment.onCommentCategoriesLoaded((CommentCategoryListResult) result);
    }

}
