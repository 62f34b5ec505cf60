package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentCategoryListResult;

/**
 * Passes a comment category result to {@link MeBaseUserIntroFragment}.
 */
final class MeCategoryConsumer implements DataFetcher.ResultCallback {
    /**
     * Holds no state because the target method is static, so one instance is shared.
     */
    private static final MeCategoryConsumer instance = new MeCategoryConsumer();

    private MeCategoryConsumer() {
    }

    public static DataFetcher.ResultCallback getInstance() {
        return instance;
    }

    @Override
    public void onResult(Object result) {
        // Any result that is not a CommentCategoryListResult throws ClassCastException here.
        MeBaseUserIntroFragment.applyCommentCategories((CommentCategoryListResult) result);
    }
}
