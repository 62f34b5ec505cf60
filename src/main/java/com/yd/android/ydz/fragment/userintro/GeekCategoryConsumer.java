/*
 * Takes a comment category result delivered by DataFetcher and hands it to the static
 * GeekUserIntroFragment.applyCommentCategories.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentCategoryListResult;

/**
 * Passes a comment category result to {@link GeekUserIntroFragment}.
 */
final class GeekCategoryConsumer implements DataFetcher.ResultCallback {
    /**
     * One shared instance is enough because the callback holds no state and forwards only to a
     * static method.
     */
    private static final GeekCategoryConsumer instance = new GeekCategoryConsumer();

    private GeekCategoryConsumer() {
    }

    public static DataFetcher.ResultCallback getInstance() {
        return instance;
    }

    @Override
    public void onResult(Object result) {
        GeekUserIntroFragment.applyCommentCategories((CommentCategoryListResult) result);
    }
}
